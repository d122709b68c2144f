package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 设备模式设置接口
 * 负责管理设备的配网模式
 */
public interface DeviceModeSetter extends BaseApi {
    
    /**
     * 设置配网模式
     * @param mode 模式类型
     */
    void setMode(int mode);

    /**
     * 开始配网
     */
    void start();

    /**
     * 停止配网
     */
    void stop();

    /**
     * 重置配网
     */
    void reset();
}
