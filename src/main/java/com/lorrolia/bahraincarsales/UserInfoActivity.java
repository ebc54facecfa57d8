/*
 * Shows a first-run form collecting first name, last name, mobile number and email, unless a
 * stored preference says it was already completed. If it was, the activity forwards straight to
 * MainActivity. Confirm checks that all four fields are filled, then posts them with the device id
 * through the app-wide Volley queue. A reply with status true stores the flag and opens
 * MainActivity, so later launches skip the form. A network error, false status or unparsable reply
 * shows a toast and leaves the form open for retry.
 */
package com.lorrolia.bahraincarsales;

import Constant.APIs;
import Constant.Tags;

import Evravex.VolleyRequest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    // Firs name last name mobile number
    String firstName, lastName, mobileNumber, email;

    // UI references
    EditText etFirstName, etLastName, etMobileNumber, etEmail;
    Button bConfirm;
    ProgressDialog mDialog;
    SharedPreferences setting;
    SharedPreferences.Editor editor;
    /**
     * Preference file holding the "firstTime" flag that decides whether this form is shown.
     */
    String PREFS_NAME = "MyPrefsFile";
    int PRIVATE_MODE = MODE_PRIVATE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get setting, if it have a saved "firstTime" after confirm skip this page; go directly to MainActivity
        setting = getSharedPreferences(PREFS_NAME, PRIVATE_MODE);

        // For saving to get the marker for confirm
        editor = setting.edit();
        // Created before the branch below, so it exists even when the form is skipped. sendData
        // shows it and both listeners dismiss it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.progress_loading));

        // The flag defaults to true when absent, so a fresh install sees the form. Once it is
        // saved as false, the layout is never set and the user goes straight to MainActivity.
        if(!setting.getBoolean("firstTime", true)){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            setContentView(R.layout.activity_user_info);

            // Initialize our UI
            etFirstName = (EditText)findViewById(R.id.etFirstName);
            etLastName = (EditText)findViewById(R.id.etLastName);
            etMobileNumber = (EditText)findViewById(R.id.etMobileNumber);
            etEmail = (EditText)findViewById(R.id.etEmail);
            bConfirm = (Button) findViewById(R.id.bConfirm);
            bConfirm.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {

        // Get data from user from filling in
        firstName = etFirstName.getText().toString();
        lastName = etLastName.getText().toString();
        mobileNumber = etMobileNumber.getText().toString();
        email = etEmail.getText().toString();

        // Fields are not trimmed, so input of only spaces counts as filled.
        if(firstName.isEmpty() || lastName.isEmpty() || mobileNumber.isEmpty() || email.isEmpty()){
            Toast.makeText(this, "Please enter all the field", Toast.LENGTH_LONG).show();
        }else{
            sendData();
        }
    }

    private void sendData() {
        // The device's ANDROID_ID is sent as deviceId along with the four fields.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mDialog.show();
        RequestQueue queue = StartApplication.requestQueue;
        String url = APIs.AddUserInfo;
        Map<String, String> params = new HashMap<>();
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("mobileNumber", mobileNumber);
        params.put("email", email);
        params.put("deviceId", android_id);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url, params, SuccessListener(), ErrorListener());
        queue.add(volleyRequest);
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                Toast.makeText(UserInfoActivity.this, getString(R.string.message_networkError), Toast.LENGTH_LONG).show();
            }
        };
    }


    /*
    Using this method we get what to do with response from server
     */
    private Response.Listener<String> SuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(Tags.AppTracking, "response: "+response);
                mDialog.dismiss();
                try {
                    // The reply must be a JSON object with a boolean "status"; anything else
                    // throws and shows the network error toast.
                    JSONObject jsonObject = new JSONObject(response);
                    // Check if user save or not
                    if(jsonObject.getBoolean("status")){
                        // The flag is written only after the server confirms the save. commit
                        // writes it synchronously before MainActivity opens and this screen
                        // closes.
                        editor = setting.edit();
                        editor.putBoolean("firstTime", false);
                        editor.commit();
                        startActivity(new Intent(UserInfoActivity.this, MainActivity.class));
                        finish();
                    }
                    else {
                        // A false status shows the same network error text, and the form stays
                        // open for another try.
                        Toast.makeText(UserInfoActivity.this, getString(R.string.message_networkError), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserInfoActivity.this, getString(R.string.message_networkError), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A Flurry session is opened on each start and closed in onStop.
        FlurryAgent.init(this, APIs.Flurry);
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
