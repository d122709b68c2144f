package app.device.api;

import app.common.mvp.base.BaseRxApi;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备升级页面的Presenter接口
 * 负责检查版本与升级固件
 */
public interface DeviceMaintenance extends BaseRxApi {
    
    /**
     * 检查设备最新版本
     * @param device 设备对象
     */
    void checkVersion(Device device);

    /**
     * 升级固件
     */
    void upgrade();
}
