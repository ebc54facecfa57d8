package com.lorrolia.bahraincarsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends App {

    static final String RECEIVE = "com.parse.push.intent.RECEIVE", OPEN = "com.parse.push.intent.OPEN";
    static final String NEW_CAR = "{\"id\":113,\"name\":\"Manama Motors\"}";
    Application app = RuntimeEnvironment.getApplication();

    // The app's own "new car" notification, of those posted
    Notification newCar() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text != null && text.toString().startsWith("There's a new car")) return notification;
        }
        return null;
    }

    // The full detail of car 113, loaded
    static void assertFull(DetailActivity detail) {
        loaded(detail);
        String[] expected = {"Nissan Sunny", "2016", "64000 km", "BHD 5200", "Manama Motors", "17001001", "2026-10-20 "};
        int[] ids = {R.id.tvTitle, R.id.tvModel, R.id.tvMovement, R.id.tvPrice, R.id.tvDealer, R.id.tvPhone, R.id.tvDate};
        for (int i = 0; i < ids.length; i++)
            assertEquals(expected[i], text(detail, ids[i]));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.image_pager)).getAdapter().getCount());
    }

    @Test
    public void aPushPostsTheNewCarNotificationThatOpensItsFullDetail() {
        // no activity of the app runs
        StartApplication.activityDestroy();
        push(RECEIVE, NEW_CAR);
        Notification notification = newCar();
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Manama Motors"));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, tap).setup().get();
        assertFull(detail);
        detail.findViewById(R.id.lloMainAction).performClick();
        next(detail, MainActivity.class);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anOpenedPushOpensTheFullDetail() {
        push(OPEN, NEW_CAR);
        assertFull(next(app, DetailActivity.class));
    }

    @Test
    public void aPayloadWithoutAnIntIdPostsAndOpensNothing() {
        push(RECEIVE, "{\"name\":\"Manama Motors\"}");
        push(OPEN, "{\"id\":\"new\",\"name\":\"Manama Motors\"}");
        assertNull(newCar());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
