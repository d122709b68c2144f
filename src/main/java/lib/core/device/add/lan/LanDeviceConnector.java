/*
 * Gives SDK start-up one shared object that hands a device and its online status on unchanged to
 * DeviceManager's connectDeviceToLan.
 */
package lib.core.device.add.lan;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.publico.entity.Device;

import app.device.add.impl.DeviceManager;

/**
 * Connects a LAN-added device over the LAN when it shows up there. The one implementation is the
 * add-device manager's connectDeviceToLan; this name is the one the SDK start-up uses.
 */
public class LanDeviceConnector {

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily and once, without explicit locking.
     */
    private static class SingletonHolder {
        private static final LanDeviceConnector INSTANCE = new LanDeviceConnector();
    }

    public static LanDeviceConnector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LanDeviceConnector() {
    }

    public void connectDeviceToLan(Device device, QvDeviceOnlineStatus status) {
        DeviceManager.getInstance().connectDeviceToLan(device, status);
    }
}
