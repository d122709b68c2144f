package app.device.impl;

import base.mvp.BaseModel;
import app.device.DeviceNetworkClient;
import app.device.api.DeviceNetworkSetter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

public class DeviceNetworkSetterImpl extends BaseModel implements DeviceNetworkSetter {

    @Override
    public void setNetwork(Device device, String ssid, String password, SimpleLoadListener listener) {
        // ssid and password are passed through unchecked, and an empty value reaches the client as
        // it is.
        DeviceNetworkClient.getInstance().setNetwork(device.getCid(), ssid, password, listener);
    }
}
