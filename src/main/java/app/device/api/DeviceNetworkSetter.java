package app.device.api;

import app.common.mvp.base.BaseCallbackApi;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备网络设置接口
 */
public interface DeviceNetworkSetter extends BaseCallbackApi {
    /**
     * The ssid and password go to the device with this cid, and the listener gets the result code.
     */
    void setNetwork(Device device, String ssid, String password, SimpleLoadListener listener);
}
