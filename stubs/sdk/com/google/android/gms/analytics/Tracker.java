/* Stand-in for Google Analytics' Tracker: keeps the screen name it is given; hits only go to the log. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        Log.d("Tracker", "not sent: " + screenName + " " + params);
    }
}
