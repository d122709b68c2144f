package app.device.api;

import app.common.mvp.base.BaseRxApi;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备更新接口
 * 负责管理设备的更新操作
 */
public interface DeviceUpdater extends BaseRxApi {
    
    /**
     * 开始更新
     */
    void showStorageState();

    /**
     * 取消更新
     */
    void formatSdCard();

    /**
     * 删除设备
     * @param device 设备对象
     */
    void setDevice(Device device);
}
