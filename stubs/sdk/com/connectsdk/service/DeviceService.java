/* Stand-in for Connect SDK's DeviceService: only names the pairing types; no service exists here. */
package com.connectsdk.service;

public final class DeviceService {

    private DeviceService() {
    }

    public enum PairingType {
        FIRST_SCREEN,
        PIN_CODE
    }
}
