package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 设备变化通知接口
 * 负责设备变化的观察者管理和通知
 */
public interface DeviceChangeNotifier extends BaseApi {

    /**
     * 添加变化监听器
     */
    void addChangeListener(DeviceChangeListener listener);

    /**
     * 通知设备变化
     */
    void onAuthCodeModified();

    /**
     * 设置静默模式
     */
    void setLongAuthCodeSupported(boolean supported);
}
