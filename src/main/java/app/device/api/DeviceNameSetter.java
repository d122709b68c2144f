/*
 * Interface for renaming a device by cid and reporting the result to a listener.
 */
package app.device.api;

import app.common.mvp.base.BaseCallbackApi;

import com.taltalia.publico.common.SimpleLoadListener;

/**
 * 设备名称设置接口
 */
public interface DeviceNameSetter extends BaseCallbackApi {
    void updateDeviceName(String cid, String deviceName, SimpleLoadListener listener);
}
