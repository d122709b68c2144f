package app.device.api;

import app.common.mvp.base.BaseCallbackApi;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备验证码修改接口
 */
public interface DeviceAuthCodeSetter extends BaseCallbackApi {
    /**
     * The device's auth code is changed from oldCode to newCode, and the listener gets the result code.
     */
    void modifyAuthCode(Device device, String oldCode, String newCode, SimpleLoadListener listener);
}
