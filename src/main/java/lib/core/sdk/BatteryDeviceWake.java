/*
 * Throttles wake requests per device uid: the time of each accepted request goes into a shared
 * map, and the SDK's wake call is sent only when the last one for that uid is old enough; its
 * result code is logged.
 */
package lib.core.sdk;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import app.device.DeviceRxUtils;

/**
 * Wakes devices that sleep between uses when they come online, at most once every
 * WAKE_INTERVAL_MS per device.
 */
public class BatteryDeviceWake {

    public static final long WAKE_INTERVAL_MS = 10000;

    private final Map<String, Long> lastWake = new HashMap<>();

    private static class SingletonHolder {
        private static final BatteryDeviceWake INSTANCE = new BatteryDeviceWake();
    }

    public static BatteryDeviceWake getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BatteryDeviceWake() {
    }

    public void wakeBatteryDevice(final String uid) {
        long now = System.currentTimeMillis();
        synchronized (lastWake) {
            Long last = lastWake.get(uid);
            // With WAKE_INTERVAL_MS at 10000, a request 9999 ms after the last is dropped and one
            // 10000 ms after goes through; the time is stored even if the wake then fails.
            if (last != null && now - last < WAKE_INTERVAL_MS) {
                return;
            }
            lastWake.put(uid, now);
        }
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        DeviceRxUtils.subscribeSimple(code -> LogUtil.i("wake " + uid + ": " + code),
                QvDeviceCore.getInstance().wakeDevice(device));
    }
}
