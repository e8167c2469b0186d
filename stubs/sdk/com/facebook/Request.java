/* Stand-in for the Facebook SDK 3.x Request: no request is ever sent, so its callback is never called. */
package com.facebook;

import com.facebook.model.GraphUser;

public final class Request {

    private Request() {
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request();
    }

    public void executeAsync() {
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
