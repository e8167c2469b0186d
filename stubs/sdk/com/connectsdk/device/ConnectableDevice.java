/* Stand-in for Connect SDK's ConnectableDevice: discovery finds no device, so nothing implements it. */
package com.connectsdk.device;

import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;

/**
 * Connect SDK declares ConnectableDevice as a class; this stub makes it an interface.
 */
public interface ConnectableDevice {

    String getIpAddress();

    boolean isConnected();

    boolean hasCapability(String capability);

    Launcher getLauncher();

    MediaPlayer getMediaPlayer();

    VolumeControl getVolumeControl();

    void addListener(ConnectableDeviceListener listener);

    void removeListener(ConnectableDeviceListener listener);

    void connect();

    void disconnect();

    void sendPairingKey(String pairingKey);
}
