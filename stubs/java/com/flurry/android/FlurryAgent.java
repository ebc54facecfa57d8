// Stand-in for Flurry analytics (com.flurry.android.FlurryAgent): the served Flurry lacks the calls
// the app makes. It sends nothing anywhere; with logging on it writes each call to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    static boolean logEnabled;

    static void log(String message) {
        if (logEnabled)
            Log.i("FlurryAgent", message);
    }

    public static void init(Context context, String apiKey) {
        log("init " + apiKey);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
    }

    public static void onStartSession(Context context) {
        log("start session " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        log("end session " + context.getClass().getSimpleName());
    }

    public static void onPageView() {
        log("page view");
    }

    public static void logEvent(String event) {
        log("event " + event);
    }
}
