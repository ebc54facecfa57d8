// Stand-in for the Facebook SDK 3 UiLifecycleHelper (Facebook sign-in can't be had here): from
// onCreate to onDestroy its callback hears the session's state changes.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session.helperCallbacks.add(callback);
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onDestroy() {
        Session.helperCallbacks.remove(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
