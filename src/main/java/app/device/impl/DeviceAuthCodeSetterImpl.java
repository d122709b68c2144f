/*
 * Sends a device's cid with its old and new auth codes to DeviceNetworkClient's shared instance;
 * the caller's listener is handed on and hears the result from there.
 */
package app.device.impl;

import base.mvp.BaseModel;
import app.device.DeviceNetworkClient;
import app.device.api.DeviceAuthCodeSetter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

public class DeviceAuthCodeSetterImpl extends BaseModel implements DeviceAuthCodeSetter {

    @Override
    public void modifyAuthCode(Device device, String oldCode, String newCode, SimpleLoadListener listener) {
        // oldCode and newCode are passed through unchecked, and an empty value reaches the client as
        // it is.
        DeviceNetworkClient.getInstance().modifyAuthCode(device.getCid(), oldCode, newCode, listener);
    }
}
