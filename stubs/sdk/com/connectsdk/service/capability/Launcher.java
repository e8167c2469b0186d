/* Stand-in for Connect SDK's Launcher capability: no device has one here. */
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public interface Launcher {

    void launchYouTube(String contentId, float startTime, AppLaunchListener listener);

    void closeApp(LaunchSession launchSession, ResponseListener<Object> listener);

    interface AppLaunchListener extends ResponseListener<LaunchSession> {
    }
}
