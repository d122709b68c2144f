package app.device.api;

import app.common.mvp.base.BaseRxApi;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备维护接口
 * 负责管理设备的维护操作
 */
public interface DeviceMaintenance extends BaseRxApi {
    
    /**
     * 重启设备
     * @param device 设备对象
     */
    void checkVersion(Device device);

    /**
     * 恢复出厂设置
     */
    void upgrade();
}
