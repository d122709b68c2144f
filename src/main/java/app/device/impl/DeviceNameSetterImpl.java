/*
 * Renames the device with the given cid by delegating to DeviceManager's shared instance and
 * passing the caller's listener on.
 */
package app.device.impl;

import base.mvp.BaseModel;
import app.device.DeviceManager;
import app.device.api.DeviceNameSetter;

import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceNameSetterImpl extends BaseModel implements DeviceNameSetter {

    @Override
    public void updateDeviceName(String cid, String deviceName, SimpleLoadListener listener) {
        // Only the name is sent for cid, and the listener receives the update result unchanged.
        DeviceManager.getInstance().updateDeviceName(cid, deviceName, listener);
    }
}
