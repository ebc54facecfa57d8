package com.lorrolia.bahraincarsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserInfoTest extends App {

    static UserInfoActivity fill(String first, String last, String mobile, String email) {
        UserInfoActivity form = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.etFirstName)).setText(first);
        ((EditText) form.findViewById(R.id.etLastName)).setText(last);
        ((EditText) form.findViewById(R.id.etMobileNumber)).setText(mobile);
        ((EditText) form.findViewById(R.id.etEmail)).setText(email);
        form.findViewById(R.id.bConfirm).performClick();
        return form;
    }

    @Test
    public void confirmSendsTheFormAndOpensHomeFromThenOn() {
        UserInfoActivity form = fill("Ann", "Lee", "36001234", "ann@example.com");
        until(form::isFinishing);
        String record = stubLine("AddUserInfo {firstName=Ann");
        for (String field : new String[]{"lastName=Lee", "mobileNumber=36001234", "email=ann@example.com", "deviceId=device-1"})
            assertTrue(record, record.contains(field));
        assertTrue(!form.getSharedPreferences("MyPrefsFile", 0).getBoolean("firstTime", true));
        next(form, MainActivity.class);

        UserInfoActivity later = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(later.isFinishing());
        next(later, MainActivity.class);
    }

    @Test
    public void anEmptyFieldOrARefusalKeepsTheForm() {
        int printed = stubOutput.size();
        fill("Ann", "", "36001234", "ann@example.com");
        assertEquals("Please enter all the field", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(printed, stubOutput.size());

        // blank is not empty: the form sends it, and the server refuses it
        UserInfoActivity blank = fill("Ann", " ", "36001234", "ann@example.com");
        until(() -> blank.getString(R.string.message_networkError).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("AddUserInfo refused, no lastName", stubLine("AddUserInfo refused"));
        assertTrue(blank.getSharedPreferences("MyPrefsFile", 0).getBoolean("firstTime", true));
        assertNull(shadowOf(blank).getNextStartedActivity());
    }
}
