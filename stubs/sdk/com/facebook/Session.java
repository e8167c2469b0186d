/*
 * Stand-in for the Facebook SDK 3.x Session: a session never opens; opening one reports
 * CLOSED_LOGIN_FAILED with an exception that says there is no Facebook here.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public final class Session {

    private static Session activeSession;

    private Session() {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
                                            List<String> permissions, StatusCallback callback) {
        activeSession = new Session();
        callback.call(activeSession, SessionState.CLOSED_LOGIN_FAILED,
                new FacebookException("Facebook is not available here"));
        return activeSession;
    }

    public boolean isOpened() {
        return false;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }
}
