/*
 * Builds every endpoint address once, at class load, by appending a path to the server base. A
 * property set after APIs is first used therefore has no effect. Images are fetched from the
 * images/ folder under that base, and the website link is the base itself.
 */
package Constant;

/*
The addresses of the server and the keys of the services the app uses.
The server's base is read from the system property "carsales.server" and the SMS gateway's from
"carsales.sms", so that a run or a test can point them at a server on this machine.
 */
public class APIs {

    public static final String Server = System.getProperty("carsales.server", "http://localhost:8089/");
    public static final String SMSGateway = System.getProperty("carsales.sms", "https://www.bahrainsms.net");

    public static final String AddUserInfo = Server + "AddUserInfo";
    public static final String AddUserInfo3 = Server + "AddUserInfo3";
    public static final String getCarByManufacturer = Server + "getCarByManufacturer";
    public static final String getCarDetail = Server + "getCarDetail";
    public static final String GetFullCarDetail = Server + "GetFullCarDetail";
    public static final String ImageURL = Server + "images/";
    public static final String Website = Server;

    /**
     * The service keys below are fixed strings and are not read from properties.
     */
    public static final String Flurry = "YOUR_FLURRY_API_KEY";
    public static final String ParseApplicationId = "YOUR_PARSE_APPLICATION_ID";
    public static final String ParseClientKey = "YOUR_PARSE_CLIENT_KEY";
}
