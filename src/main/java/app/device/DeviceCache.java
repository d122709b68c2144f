/*
 * Keeps one static map from umid to device, guarded by synchronizing on the map itself, so every
 * read and write takes the same lock. load seeds the map from devices stored on the phone without
 * overwriting entries already present. saveDevice and removeDevice keep it current, and the list
 * methods copy values out under the lock. clearCloudDevices drops every entry that is not in local
 * mode.
 */
package app.device;

import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's devices in memory, keyed by umid: the ones the cloud listed or bound and the ones added
 * by address (local mode). Lists handed out are copies; the devices in them are the cached
 * instances.
 */
public class DeviceCache {

    /**
     * The map keeps insertion order, so lists come out in the order devices were first added;
     * replacing a key keeps its place.
     */
    private static final Map<String, QvDevice> devices = new LinkedHashMap<>();

    /**
     * Loads the devices the SDK stored on the phone (added by address) into the cache; devices
     * already cached are kept as they are.
     */
    public static void load() {
        // The database query runs before the lock is taken, so other callers are not held up
        // during it.
        List<QvDeviceBean> beans = QvDeviceBean_Table.queryList(QvDeviceBean.TYPE_LOCAL_IP);
        synchronized (devices) {
            for (QvDeviceBean bean : beans) {
                // A device already in memory wins over the stored copy, so load can run after
                // cloud devices arrive without replacing them.
                if (!devices.containsKey(bean.getUmid())) {
                    devices.put(bean.getUmid(), bean.toQvDevice());
                }
            }
        }
        LogUtil.i("device cache loaded: " + beans.size() + " stored devices");
    }

    /** Puts the device into the cache, replacing a cached one with the same umid. */
    public static void saveDevice(QvDevice device) {
        // Devices without a umid are ignored because the umid is the key.
        if (device == null || device.getUmid() == null) {
            return;
        }
        synchronized (devices) {
            devices.put(device.getUmid(), device);
        }
    }

    public static QvDevice getDevice(String umid) {
        if (umid == null) {
            return null;
        }
        synchronized (devices) {
            return devices.get(umid);
        }
    }

    /**
     * Returns the removed device, or null when nothing was cached under umid.
     */
    public static QvDevice removeDevice(String umid) {
        synchronized (devices) {
            return devices.remove(umid);
        }
    }

    /** The devices added by address (local mode). */
    public static List<QvDevice> getDevices() {
        List<QvDevice> list = new ArrayList<>();
        synchronized (devices) {
            for (QvDevice device : devices.values()) {
                // The filtering happens under the lock, so the list reflects the cache at a single
                // moment.
                if (device.isLocalMode()) {
                    list.add(device);
                }
            }
        }
        return list;
    }

    /** Every cached device. */
    public static List<QvDevice> getAllDevices() {
        synchronized (devices) {
            return new ArrayList<>(devices.values());
        }
    }

    /** Drops the devices the cloud gave (on logout); devices added by address stay. */
    public static void clearCloudDevices() {
        synchronized (devices) {
            // Removing through the values view takes the entries out of the map itself.
            devices.values().removeIf(d -> !d.isLocalMode());
        }
    }
}
