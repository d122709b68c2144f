package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 修改设备验证码页面接口
 * 负责设备变化的监听与修改结果的显示
 */
public interface DeviceChangeNotifier extends BaseApi {

    /**
     * 添加变化监听器
     */
    void addChangeListener(DeviceChangeListener listener);

    /**
     * 验证码修改成功
     */
    void onAuthCodeModified();

    /**
     * 设置是否支持长验证码
     */
    void setLongAuthCodeSupported(boolean supported);
}
