/*
 * Stand-in for the native interface of the camera maker's player SDK (its native library is not
 * available). The LAN search asks the stand-in world which cameras are on the phone's network
 * (through QvDeviceCore); no packet is sent anywhere.
 */
package com.taltalia.qvplayer.jni;

import android.util.Log;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

public class QvJniApi {
    private static final String TAG = "QvJniApi";

    /** What the last LAN search found; cleared by lanSearchClear and ResetNetPortServer. */
    private static final List<QvDevice> lanCache = new ArrayList<>();
    private static int portResets = 0;

    private QvJniApi() {
    }

    /**
     * Searches the phone's LAN now.
     *
     * @return the cameras that answered (a new list each call)
     */
    public static List<QvDevice> getLanSearchDevices() {
        List<QvDevice> found = QvDeviceCore.getInstance().getLanSearchDevices();
        synchronized (lanCache) {
            lanCache.clear();
            if (found != null) {
                lanCache.addAll(found);
            }
            return new ArrayList<>(lanCache);
        }
    }

    /**
     * Forgets what earlier searches found.
     */
    public static void lanSearchClear() {
        synchronized (lanCache) {
            lanCache.clear();
        }
    }

    /**
     * The phone's network changed: local addresses and ports learnt so far are dropped.
     */
    public static void ResetNetPortServer() {
        synchronized (lanCache) {
            lanCache.clear();
            portResets++;
        }
        Log.i(TAG, "net port server reset (" + portResets + ")");
    }
}
