package com.lorrolia.bahraincarsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends App {

    @Test
    public void appStartsOnTheRegistrationForm() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StartApplication);
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UserInfoActivity.class.getName(), launch.getComponent().getClassName());
        UserInfoActivity form = Robolectric.buildActivity(UserInfoActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.etFirstName, R.id.etLastName, R.id.etMobileNumber, R.id.etEmail, R.id.bConfirm})
            assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
    }
}
