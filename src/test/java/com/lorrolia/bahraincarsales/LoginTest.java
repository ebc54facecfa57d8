/*
 * Login dialog tests. Each opens home, which shows LoginDialog, then drives the dialog's sign-in,
 * phone and verification steps. Each test checks both the record the stub printed and the login
 * and mobile flags in SharedPreferenceClass. Google and Facebook sign-in read static fields on
 * Plus and Session, which a test sets beforehand and signOut clears afterwards. The SMS code is
 * taken from the stub's printed message, and the last test checks the preference counters
 * directly.
 */
package com.lorrolia.bahraincarsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import Evravex.SharedPreferenceClass;
import dialogs.LoginDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends App {

    LoginDialog dialog;
    /**
     * A new instance is made per test against the same application, so it reads what the dialog
     * stored.
     */
    SharedPreferenceClass setting = new SharedPreferenceClass(RuntimeEnvironment.getApplication());

    @After
    public void signOut() {
        // Static sign-in state outlives a test, so it is cleared to keep one test's account out of
        // the next.
        Plus.accountName = null;
        Plus.person = null;
        Session.account = null;
    }

    // Home, which shows the login dialog
    MainActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = (LoginDialog) home.getSupportFragmentManager().findFragmentByTag("login");
        return home;
    }

    // Google's sign-in, which asks home to choose the account first
    Intent accountChoice(MainActivity home) {
        view(R.id.bGoogleSignIn).performClick();
        // Sign-in starts the account choice asynchronously, so the test waits. Home starts the
        // choice for result and forwards RC_SIGN_IN answers to the dialog.
        until(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult choice = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginDialog.RC_SIGN_IN, choice.requestCode);
        return choice.intent;
    }

    View view(int id) {
        return dialog.getView().findViewById(id);
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    boolean closed() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Closed means the fragment's own dialog is gone or hidden and no other dialog is still
        // showing.
        return (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) && (latest == null || !latest.isShowing());
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    @Test
    public void skipSignInAndVerifyThePhoneByTheSmsCode() {
        open();
        // The flow must reuse the app's single Volley queue, so the thread count is compared again
        // at the end.
        long threads = dispatchers();
        view(R.id.bSkipSign).performClick();
        type(R.id.etPhone, "36005555");
        view(R.id.bGetVerificationCode).performClick();
        until(() -> shown(R.id.lloVerification));
        // The code is the five digits inside "Verification number(...)" in the SMS line the stub
        // printed for this phone.
        Matcher code = Pattern.compile("Verification number\\((\\d{5})\\)").matcher(stubLine("SMS to 36005555: "));
        assertTrue(code.find());
        type(R.id.etVerificationCode, code.group(1));
        view(R.id.bConfirm).performClick();

        // The record, found by its phone, must be the AddUserInfo3 call, marked Skip, with the
        // device id set in startHost.
        String record = stubLine("mobileNumber=36005555");
        assertTrue(record, record.startsWith("AddUserInfo3 ") && record.contains("type=Skip") && record.contains("deviceId=device-1"));
        until(this::closed);
        // Skipping sign-in but verifying the phone stores the mobile flag only.
        assertTrue(setting.isMobileSend());
        assertFalse(setting.isLogin());
        assertEquals(threads, dispatchers());
    }

    // Once signed in, skips the phone step and finds the record the stub keeps
    void skipThePhone(String email, String... fields) {
        until(() -> shown(R.id.lloPhoneNumber));
        view(R.id.bSkipPhone).performClick();

        // The stub line that holds the signed-in email is the record to check.
        String record = stubLine("email=" + email);
        for (String field : fields)
            assertTrue(record, record.contains(field));
        assertTrue(record, record.contains("mobileNumber=Skip"));
        until(this::closed);
        // Signed in but with the phone skipped: the opposite flags to the skip-sign-in test.
        assertTrue(setting.isLogin());
        assertFalse(setting.isMobileSend());
    }

    @Test
    public void googleSignInAfterChoosingTheAccountThenSkippingThePhoneStoresTheLogin() {
        MainActivity home = open();
        Intent choice = accountChoice(home);
        // The account and person are set before RESULT_OK is delivered, so they are in place when
        // the dialog handles the result.
        Plus.accountName = "ann@example.com";
        Plus.person = new Person("Ann", "Lee");
        shadowOf(home).receiveResult(choice, Activity.RESULT_OK, null);
        skipThePhone("ann@example.com", "firstName=Ann", "lastName=Lee", "type=Google");
    }

    @Test
    public void facebookSignInThenSkippingThePhoneStoresTheLogin() {
        // Set before open so the Facebook button finds a signed-in account.
        Session.account = new GraphUser("Bob", "Ray", "bob@example.com");
        open();
        view(R.id.bFaceBookSignIn).performClick();
        skipThePhone("bob@example.com", "firstName=Bob", "lastName=Ray", "type=Facebook");
    }

    @Test
    public void failedSignInsEmptyPhoneWrongCodeAndSkippingAll() {
        MainActivity home = open();
        // A cancelled account choice leaves the sign-in step shown.
        shadowOf(home).receiveResult(accountChoice(home), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.lloSignIn));
        // With no Facebook account set, this tap also leaves the sign-in step.
        view(R.id.bFaceBookSignIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.lloSignIn));

        view(R.id.bSkipSign).performClick();
        // An empty phone is rejected with a toast, and no code is sent.
        view(R.id.bGetVerificationCode).performClick();
        assertEquals(dialog.getString(R.string.message_noEntry_phone), ShadowToast.getTextOfLatestToast());
        type(R.id.etPhone, "36007777");
        view(R.id.bGetVerificationCode).performClick();
        until(() -> shown(R.id.lloVerification));
        // A one-digit code cannot match the five-digit code that was sent.
        type(R.id.etVerificationCode, "9");
        view(R.id.bConfirm).performClick();
        assertEquals(dialog.getString(R.string.message_invalid_verification), ShadowToast.getTextOfLatestToast());

        // Skipping verification still sends a record, with both phone and type as Skip, and stores
        // neither flag.
        view(R.id.bSkipVerification).performClick();
        String record = stubLine("deviceId=device-1");
        assertTrue(record, record.contains("mobileNumber=Skip") && record.contains("type=Skip"));
        until(this::closed);
        assertFalse(setting.isLogin() || setting.isMobileSend());
    }

    @Test
    public void theDialogClosesItselfOnceLoginAndMobileAreStored() {
        // With both flags already stored, the dialog has nothing to ask and dismisses itself.
        setting.setLogin();
        setting.setMobileSend();
        open();
        until(this::closed);
    }

    @Test
    public void preferenceRules() {
        // The default time is 60000, and reduceTime subtracts, so 60000 - 15000 = 45000.
        assertEquals(60000, setting.getTime());
        setting.reduceTime(15000);
        assertEquals(45000, setting.getTime());
        assertEquals(0, setting.getCarClick());
        setting.addClick();
        assertEquals(1, setting.getCarClick());
        setting.setLunch(true);
        // clearAll restores every default: time 60000, clicks 0, lunch false.
        setting.clearAll();
        assertEquals(60000, setting.getTime());
        assertEquals(0, setting.getCarClick());
        assertFalse(setting.isLunch());
    }
}
