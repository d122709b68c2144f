package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 设备开关控制接口
 * 负责管理设备的开关状态设置
 */
public interface DeviceSwitchControl extends BaseApi {
    
    /**
     * 设置可见性
     * @param visible true为可见，false为隐藏
     */
    void showMotionAlarmRows(boolean visible);

    /**
     * 设置启用状态
     * @param enable true为启用，false为禁用
     */
    void showMotionDetection(boolean enable);

    /**
     * 设置锁定状态
     * @param isLock true为锁定，false为解锁
     */
    void showMotionAlarmOff(boolean isLock);
}
