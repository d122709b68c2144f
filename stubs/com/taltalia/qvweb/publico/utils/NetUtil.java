/*
 * Stand-in for the camera maker's SDK: watches the phone's network and tells whether one is
 * available. The phone's network is the one of the stand-in world (com.taltalia.standin.World:
 * the Wi-Fi it joined, a camera's hotspot, or mobile data), so no system service is asked.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import com.taltalia.standin.World;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetUtil {

    public interface CallBack {
        void isAvailable(boolean isAvailable);
    }

    private static final Map<CallBack, World.CameraListener> bound = new ConcurrentHashMap<>();

    /** The phone is on a Wi-Fi network or a camera's hotspot, or has mobile data. */
    public static boolean isNetworkAvailable() {
        World world = World.get();
        return world.getPhoneNetwork() != null || world.getPhoneHotspot() != null || world.phoneHasInternet();
    }

    /**
     * Reports the current state to callBack at once (on the main thread), then every change of it.
     * Binding the same callback again does nothing.
     */
    public static void bindNetState(Context context, final CallBack callBack) {
        if (callBack == null || bound.containsKey(callBack)) {
            return;
        }
        final boolean[] last = {isNetworkAvailable()};
        World.CameraListener listener = camera -> {
            boolean now = isNetworkAvailable();
            synchronized (last) {
                if (now == last[0]) {
                    return;
                }
                last[0] = now;
            }
            RxJavaUtils.RunOnMainThread(() -> callBack.isAvailable(now));
        };
        bound.put(callBack, listener);
        World.get().addCameraListener(listener);
        final boolean first = last[0];
        RxJavaUtils.RunOnMainThread(() -> callBack.isAvailable(first));
    }
}
