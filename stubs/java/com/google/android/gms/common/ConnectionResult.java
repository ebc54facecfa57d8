// Stand-in for Google Play services' ConnectionResult (Google sign-in is not served): a failed
// connection with its error code. Sign-in required is resolved by choosing the account.
package com.google.android.gms.common;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SIGN_IN_REQUIRED = 4;

    int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, false, null, null, null, null), requestCode);
    }
}
