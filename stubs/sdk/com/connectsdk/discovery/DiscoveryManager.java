/* Stand-in for Connect SDK's DiscoveryManager: there are no device types to look for, so it finds no device. */
package com.connectsdk.discovery;

public final class DiscoveryManager {

    private static final DiscoveryManager INSTANCE = new DiscoveryManager();

    private DiscoveryManager() {
    }

    public static DiscoveryManager getInstance() {
        return INSTANCE;
    }

    public void registerDefaultDeviceTypes() {
    }
}
