/* Stand-in for the AppsFlyer SDK: events go nowhere. */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public final class AppsFlyerLib {

    private AppsFlyerLib() {
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
