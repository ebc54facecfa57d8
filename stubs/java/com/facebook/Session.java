// Stand-in for the Facebook SDK 3 Session (Facebook sign-in can't be had here). Opening signs in
// only the account a test or a run sets in Session.account; with none the session does not open.
// Each state change is told to the caller's callback and to the UiLifecycleHelpers of its activity.
package com.facebook;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static GraphUser account;

    static Session activeSession;
    static final List<UiLifecycleHelper> helpers = new ArrayList<>();

    SessionState state = SessionState.CREATED;
    GraphUser user;

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, Fragment fragment, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session();
        activeSession = session;
        session.user = account;
        session.state = account != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
        Exception exception = account != null ? null : new Exception("no account signed in");
        List<StatusCallback> callbacks = new ArrayList<>();
        for (UiLifecycleHelper helper : helpers)
            if (helper.activity == activity)
                callbacks.add(helper.callback);
        if (callback != null)
            callbacks.add(callback);
        for (StatusCallback statusCallback : callbacks)
            statusCallback.call(session, session.state, exception);
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        user = null;
    }
}
