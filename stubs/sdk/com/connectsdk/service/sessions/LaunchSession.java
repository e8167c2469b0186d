/* Stand-in for Connect SDK's LaunchSession: nothing is ever launched on a device, so nothing implements it. */
package com.connectsdk.service.sessions;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface LaunchSession {

    void close(ResponseListener<Object> listener);
}
