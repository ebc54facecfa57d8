/*
 * Runs a sign-in dialog in three stages inside one layout: sign in with Facebook or Google (or
 * skip), enter a phone number that receives an SMS code, then confirm that code. After that, the
 * collected name, email, mobile number and sign-in type are posted to the user-info endpoint. Each
 * stage is a panel, and the show...View methods switch which one is visible. The string fields are
 * shared state filled in step by step and read by sendUserInfoData. Facebook sign-in reaches
 * loadUserInfo through the UiLifecycleHelper callback and Google sign-in reaches onConnected; both
 * continue in stepAfterLogin, while stored isLogin and isMobileSend flags let returning users skip
 * stages.
 */
package dialogs;

import Constant.APIs;

import Evravex.Methods;
import Evravex.SharedPreferenceClass;
import Evravex.VolleyRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.lorrolia.bahraincarsales.R;
import com.lorrolia.bahraincarsales.StartApplication;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends DialogFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    LoginButton bFaceBookSignIn;
    SignInButton bGoogleSignIn;
    Button bSkipSign, bSkipPhone, bSkipVerification, bGetVerificationCode, bConfirm;
    LinearLayout lloSignIn, lloPhoneNumber, lloVerification, lloLoading;
    EditText etPhone, etVerification;

    /**
     * Set by whichever sign-in path ran, or to empty strings and "Skip" by SignInSkip; type is
     * "Facebook", "Google" or "Skip", and mobileNumber is the typed number or "Skip", values that
     * SuccessListener and accountLogout compare against.
     */
    String firstName, lastName, email, mobileNumber, type;
    private UiLifecycleHelper uiHelper;
    private Session.StatusCallback statusCallback;

    /**
     * Passed to startResolutionForResult and checked in onActivityResult to reconnect the Google
     * client once the resolution succeeds.
     */
    public static final int RC_SIGN_IN = 4;
    /**
     * Built afresh on every press of the Google button in onClick and null before that, so
     * SignInByGoogle and onConnected rely on that press having happened first.
     */
    private GoogleApiClient mGoogleApiClient;

    SharedPreferenceClass setting;
    /**
     * Holds the code sent by SMS in generateActivationCode; the confirm button compares the typed
     * entry against it.
     */
    int verificationNumber;
    /**
     * Spinner shown while the SMS request is in flight and dismissed by its success or error
     * listener.
     */
    ProgressDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_login, container, false);

        setting = new SharedPreferenceClass(getActivity());
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getString(R.string.progress_loading));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        lloSignIn = (LinearLayout) view.findViewById(R.id.lloSignIn);
        lloPhoneNumber = (LinearLayout) view.findViewById(R.id.lloPhoneNumber);
        lloVerification = (LinearLayout) view.findViewById(R.id.lloVerification);
        lloLoading = (LinearLayout) view.findViewById(R.id.lloLoading);

        etPhone = (EditText) view.findViewById(R.id.etPhone);
        etVerification = (EditText) view.findViewById(R.id.etVerificationCode);

        bSkipSign = (Button) view.findViewById(R.id.bSkipSign);
        bSkipPhone = (Button) view.findViewById(R.id.bSkipPhone);
        bSkipVerification = (Button) view.findViewById(R.id.bSkipVerification);
        bGetVerificationCode = (Button) view.findViewById(R.id.bGetVerificationCode);
        bConfirm = (Button) view.findViewById(R.id.bConfirm);

        bGoogleSignIn = (SignInButton) view.findViewById(R.id.bGoogleSignIn);
        bGoogleSignIn.setSize(SignInButton.SIZE_WIDE);
        bFaceBookSignIn = (LoginButton) view.findViewById(R.id.bFaceBookSignIn);
        // Binding the login button to this fragment routes the Facebook login result to this
        // fragment's onActivityResult, where uiHelper receives it.
        bFaceBookSignIn.setFragment(this);
        bFaceBookSignIn.setReadPermissions(Arrays.asList("public_profile", "email"));

        // Initiate the fb callbacks
        statusCallback = new SessionStatusCallback();
        // The helper must get onCreate with the saved state before use; every later session state
        // change is delivered to SessionStatusCallback.
        uiHelper = new UiLifecycleHelper(getActivity(), statusCallback);
        uiHelper.onCreate(savedInstanceState);

        bSkipSign.setOnClickListener(this);
        bSkipPhone.setOnClickListener(this);
        bConfirm.setOnClickListener(this);
        bSkipVerification.setOnClickListener(this);
        bGetVerificationCode.setOnClickListener(this);
        bGoogleSignIn.setOnClickListener(this);

        // A user already signed in never sees the sign-in panel: SignInSkip moves on to phone
        // entry, or closes the dialog when the number was also sent before.
        if (setting.isLogin()) {
            SignInSkip();
        }

        //set typeface
        ViewGroup root = (ViewGroup) view.findViewById(R.id.main);
        Methods.setFont(root, Methods.getFontRegular(getActivity()));

        return view;
    }

    /**
     * Requests the Graph "me" profile asynchronously; for a non-null user it fills the shared
     * fields, using an empty email when the profile map has none, then closes the session and
     * moves on through stepAfterLogin. A null user leaves the dialog on its current panel.
     */
    private void loadUserInfo(final Session session) {

        Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (user != null) {
                    firstName = user.getFirstName();
                    lastName = user.getLastName();
                    if (user.asMap().get("email") != null)
                        email = user.asMap().get("email").toString();
                    else
                        email = "";
                    type = "Facebook";

                    // type must already be "Facebook" here, since accountLogout picks the session
                    // to close by reading it.
                    accountLogout();
                    stepAfterLogin();
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Opens the active session with login UI allowed, then fetches the profile and posts it
     * directly, without the phone stages; accountLogout runs as soon as the request is queued,
     * before the profile callback fires.
     */
    private void SignInByFacebook() {

        Session.openActiveSession(getActivity(), this, true, new Session.StatusCallback() {

            @Override
            public void call(final Session session, SessionState state, Exception exception) {
                if (session.isOpened()) {

                    Request.newMeRequest(session, new Request.GraphUserCallback() {

                        @Override
                        public void onCompleted(GraphUser user, Response response) {

                            firstName = user.getFirstName();
                            lastName = user.getLastName();
                            email = user.asMap().get("email").toString();
                            type = "Facebook";
                            sendUserInfoData();
                        }

                    }).executeAsync();

                    accountLogout();
                }
            }
        });
    }

    /**
     * Reached after connect succeeds; reads the current Plus person and the account name as the
     * email. With no person, a toast appears and the sign-in panel stays up.
     */
    @Override
    public void onConnected(Bundle bundle) {

        Plus.PeopleApi.loadVisible(mGoogleApiClient, null);
        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            email = Plus.AccountApi.getAccountName(mGoogleApiClient);
            firstName = currentPerson.getName().getGivenName();
            lastName = currentPerson.getName().getFamilyName();
            type = "Google";

            accountLogout();
            stepAfterLogin();
        } else
            Toast.makeText(getActivity(), getString(R.string.message_noAccount_data), Toast.LENGTH_LONG).show();
    }

    /**
     * The phone stage is shown only if no number was sent before; for example, a user whose number
     * is already recorded goes straight to the loading panel and posts with mobileNumber "Skip",
     * so the number is not asked for again.
     */
    private void stepAfterLogin() {

        if (!setting.isMobileSend())
            showPhoneView();
        else {
            showLoadingView();
            mobileNumber = "Skip";
            sendUserInfoData();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Without a resolution Google Play services shows its own error dialog. With one, such as
     * choosing an account, the resolution activity is started, and onActivityResult reconnects on
     * success. If that intent cannot be sent, a plain connect is tried instead.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

        if (!result.hasResolution())
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                    getActivity(), 0).show();
        else if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * The isConnecting guard keeps a second connect off a client that is already connecting, as
     * when onActivityResult calls this.
     */
    public void SignInByGoogle() {

        if (!mGoogleApiClient.isConnecting())
            mGoogleApiClient.connect();
    }

    private void SignInSkip() {

        firstName = "";
        lastName = "";
        email = "";
        type = "Skip";

        if (!setting.isMobileSend())
            showPhoneView();
        else
            dismiss();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bSkipSign:

                SignInSkip();
                break;

            // Only emptiness is checked; the number is used exactly as typed.
            case R.id.bGetVerificationCode:
                if (!etPhone.getText().toString().isEmpty()) {
                    mobileNumber = etPhone.getText().toString();
                    generateActivationCode();
                } else
                    Toast.makeText(getActivity(), getString(R.string.message_noEntry_phone), Toast.LENGTH_LONG).show();
                break;

            // If the user has never signed in, whatever sign-in details were collected are posted
            // with mobile "Skip". A user who signed in before gets no post, and the dialog simply
            // closes.
            case R.id.bSkipPhone:
            case R.id.bSkipVerification:
                mobileNumber = "Skip";
                showLoadingView();
                if (!setting.isLogin())
                    sendUserInfoData();
                else
                    getDialog().dismiss();
                break;

            case R.id.bConfirm:
                // an empty or non-numeric entry never matches a generated code
                int enteredCode;
                try {
                    enteredCode = Integer.valueOf(etVerification.getText().toString());
                } catch (NumberFormatException e) {
                    enteredCode = -1;
                }
                if (verificationNumber == enteredCode) {
                    showLoadingView();
                    sendUserInfoData();
                } else
                    Toast.makeText(getActivity(), getString(R.string.message_invalid_verification), Toast.LENGTH_LONG).show();
                break;

            case R.id.bGoogleSignIn:

                // The client uses the Plus API with the profile scope, and this fragment receives
                // both the connection and the failure callbacks.
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_PROFILE)
                        .build();

                SignInByGoogle();
                break;
        }
    }

    private void generateActivationCode() {

        // five-digit code between 10000 and 29999
        Random random = new SecureRandom();
        // For example, nextInt(2) returning 1 and nextInt(10000) returning 4321 gives (1 + 1) *
        // 10000 + 4321 = 24321.
        verificationNumber = (random.nextInt(2) + 1) * 10000 + random.nextInt(10000);

        mDialog.show();

        RequestQueue queue = StartApplication.requestQueue;

        // The space in the message is already percent-encoded, while the typed mobile number goes
        // through Uri.encode so characters such as "+" or spaces do not break the query string.
        String message = "Verification%20number(" + verificationNumber + ")";
        String url = APIs.SMSGateway + "/api/?username=YOUR_SMS_USERNAME&password=YOUR_SMS_PASSWORD&sms="
                + message + "&mobile=" + Uri.encode(mobileNumber) + "&binary=0";

        // A GET with no body parameters; VerificationSuccessListener ignores the response text, so
        // any successful reply moves the user on to the verification panel.
        VolleyRequest volleyRequest = new VolleyRequest(com.android.volley.Request.Method.GET, url, null, VerificationSuccessListener(), ErrorListener());
        queue.add(volleyRequest);
    }

    private com.android.volley.Response.Listener<String> VerificationSuccessListener() {

        return new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                showVerificationView();
                mDialog.dismiss();
            }
        };
    }

    /**
     * Only the sign-in panel is hidden, since the phone panel is reached from it.
     */
    private void showPhoneView() {

        lloSignIn.setVisibility(View.GONE);
        lloPhoneNumber.setVisibility(View.VISIBLE);
    }

    private void showVerificationView() {

        lloPhoneNumber.setVisibility(View.GONE);
        lloVerification.setVisibility(View.VISIBLE);
    }

    /**
     * All three panels are hidden because the loading panel can be reached from any stage.
     */
    private void showLoadingView() {

        lloSignIn.setVisibility(View.GONE);
        lloPhoneNumber.setVisibility(View.GONE);
        lloVerification.setVisibility(View.GONE);
        lloLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the six shared values together with the device's ANDROID_ID. The reply goes to
     * SuccessListener and failures go to ErrorListener, which also serves the SMS request.
     */
    private void sendUserInfoData() {

        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestQueue queue = StartApplication.requestQueue;

        String url = APIs.AddUserInfo3;

        Map<String, String> params = new HashMap<>();
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("email", email);
        params.put("mobileNumber", mobileNumber);
        params.put("type", type);
        params.put("deviceId", deviceId);

        VolleyRequest volleyRequest = new VolleyRequest(com.android.volley.Request.Method.POST, url, params, SuccessListener(), ErrorListener());
        queue.add(volleyRequest);
    }

    /**
     * Shared by both requests: the spinner is dismissed only if showing, because the user-info
     * post never shows it; the null check on getDialog covers a dialog that is already gone.
     */
    private com.android.volley.Response.ErrorListener ErrorListener() {

        return new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (mDialog.isShowing())
                    mDialog.dismiss();

                Toast.makeText(getActivity(), getString(R.string.message_networkError), Toast.LENGTH_LONG).show();

                if (getDialog() != null)
                    getDialog().dismiss();
            }
        };
    }

    /**
     * Expects a JSON reply with a boolean "status". For example, type "Google" with mobile "Skip"
     * stores only the login flag and shows the thanks toast, while both "Skip" stores nothing and
     * shows no toast. The dialog closes on every outcome, including unparsable JSON.
     */
    private com.android.volley.Response.Listener<String> SuccessListener() {

        return new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    if (jsonResponse.getBoolean("status")) {

                        if (!type.contentEquals("Skip"))
                            setting.setLogin();

                        if (!mobileNumber.contentEquals("Skip"))
                            setting.setMobileSend();

                        if ((!type.contentEquals("Skip")) || (!mobileNumber.contentEquals("Skip")))
                            Toast.makeText(getActivity(), getString(R.string.message_send_thank), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), getString(R.string.message_networkError), Toast.LENGTH_LONG).show();

                    if (getDialog() != null)
                        getDialog().dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.message_networkError), Toast.LENGTH_LONG).show();
                    if (getDialog() != null)
                        getDialog().dismiss();
                }
            }
        };
    }

    /**
     * Signs out of the provider that was just used, so its session does not carry over; the Google
     * branch runs only while the client is still connected.
     */
    private void accountLogout() {

        if (type.contentEquals("Facebook")) {
            Session session = Session.getActiveSession();
            session.closeAndClearTokenInformation();
        } else if ((type.contentEquals("Google")) && mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Called by the helper on each Facebook session state change, and each call starts a fresh
     * profile fetch through loadUserInfo.
     */
    private class SessionStatusCallback implements Session.StatusCallback {

        @Override
        public void call(Session session, SessionState state, Exception exception) {

            loadUserInfo(session);
        }
    }

    /**
     * onResume, onPause, onDestroy and onSaveInstanceState all forward to uiHelper so the Facebook
     * session follows the fragment's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper takes the Facebook login result here; without this forwarding the session
        // would not finish opening.
        uiHelper.onActivityResult(requestCode, resultCode, data);
        // Google's resolution, such as choosing the account, is done: connect again
        if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK)
            SignInByGoogle();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }
}
