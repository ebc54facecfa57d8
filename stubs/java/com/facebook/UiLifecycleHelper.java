// Stand-in for the Facebook SDK 3 UiLifecycleHelper (Facebook sign-in can't be had here): from
// onCreate to onDestroy its callback hears the state changes of the sessions its activity opens.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    Activity activity;
    Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session.helpers.add(this);
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onDestroy() {
        Session.helpers.remove(this);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
