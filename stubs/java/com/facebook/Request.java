// Stand-in for the Facebook SDK 3 Graph Request (Facebook sign-in can't be had here): the "me"
// request answers on the main thread with the session's user, or null when it is not open.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    Session session;
    GraphUserCallback callback;

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        Request request = new Request();
        request.session = session;
        request.callback = callback;
        return request;
    }

    public void executeAsync() {
        final GraphUser user = session != null && session.isOpened() ? session.user : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(user, new Response());
            }
        });
    }
}
