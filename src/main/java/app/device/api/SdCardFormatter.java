package app.device.api;

import app.common.mvp.base.BaseRxApi;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * SD卡页面的Presenter接口
 * 负责显示存储状态与格式化SD卡
 */
public interface SdCardFormatter extends BaseRxApi {
    
    /**
     * 显示存储状态
     */
    void showStorageState();

    /**
     * 格式化SD卡
     */
    void formatSdCard();

    /**
     * 设置设备
     * @param device 设备对象
     */
    void setDevice(Device device);
}
