/*
 * Holds one shared constant used as a log tag.
 */
package Constant;

public class Tags {

    // Log tag of the app's own tracking lines
    public static final String AppTracking = "AppTracking";
}
