// Stand-in for the Facebook SDK 3 SessionState (Facebook sign-in can't be had here).
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
