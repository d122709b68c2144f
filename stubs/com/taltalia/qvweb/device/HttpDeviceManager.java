/*
 * Stand-in for the camera maker's SDK: the requests the SDK makes to a device over its HTTP (CGI)
 * interface: motion detection settings and Wi-Fi credentials. The device is a camera of the
 * stand-in world, reached through QvDeviceCore (by uid, or by its address on the phone's network
 * or hotspot); no socket is opened.
 */
package com.taltalia.qvweb.device;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.Base64;

import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class HttpDeviceManager {

    private static final HttpDeviceManager INSTANCE = new HttpDeviceManager();

    public static HttpDeviceManager getInstance() {
        return INSTANCE;
    }

    private HttpDeviceManager() {
    }

    /**
     * Sets motion detection on/off, its sensitivity and area on the device. Emits 0; fails with
     * QvDeviceCore.DeviceException (its code: unreachable, not found, 401 wrong password).
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        if (config == null) {
            return Observable.error(new IllegalArgumentException("no alarm config"));
        }
        return QvDeviceCore.getInstance().setMotionDetection(device, config).subscribeOn(Schedulers.io());
    }

    /**
     * Gives the device Wi-Fi credentials, both Base64 of their bytes (as the app sends them). Emits
     * the device's answer: the network it joined.
     */
    public Observable<QvSetWifiRetInfo> setWifiInfoEx(QvDevice device, String base64Ssid, String base64Password) {
        final String ssid;
        final String password;
        try {
            ssid = decode(base64Ssid);
            password = decode(base64Password);
        } catch (RuntimeException e) {
            return Observable.error(e);
        }
        return QvDeviceCore.getInstance().setWifiInfo(device, ssid, password).subscribeOn(Schedulers.io());
    }

    private static String decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        return new String(Base64.decode(base64), StandardCharsets.UTF_8);
    }
}
