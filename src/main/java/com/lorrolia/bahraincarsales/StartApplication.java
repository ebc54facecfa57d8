package com.lorrolia.bahraincarsales;

import Constant.APIs;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.parse.Parse;

/*
This class is the application start class,

 */
public class StartApplication extends Application {

    /*
    activityVisible is use here for push notification to check is application is open or close
     */
    private static boolean activityVisible;

    // One Volley queue for the whole app, as each queue runs its own dispatcher threads
    public static RequestQueue requestQueue;

    /************************************************************************
     ****************************** Start Application ***********************
     ************************************************************************/

    @Override
    public void onCreate() {
        super.onCreate();

        requestQueue = Volley.newRequestQueue(this);

        // Every install subscribes to the "all" topic, so messages sent to that topic reach all
        // devices.
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        FlurryAgent.init(this, APIs.Flurry);
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);

        // The push receivers need Parse initialised before a push arrives.
        Parse.initialize(this, APIs.ParseApplicationId, APIs.ParseClientKey);

    }
    /************************************************************************
     ************************* For notification part ************************
     ***********************************************************************/
    public static boolean isActivityRunning() {
        return activityVisible;
    }
    /**
     * This is a single flag, not a count: whichever activityStart or activityDestroy call came
     * last decides its value.
     */
    public static void activityStart() {
        activityVisible = true;
    }
    public static void activityDestroy() {
        activityVisible = false;
    }
}
