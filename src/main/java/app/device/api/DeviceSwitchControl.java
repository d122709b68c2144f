package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 移动侦测页面接口
 * 负责显示移动侦测及其告警的开关状态
 */
public interface DeviceSwitchControl extends BaseApi {
    
    /**
     * 显示或隐藏告警设置行
     * @param visible true为可见，false为隐藏
     */
    void showMotionAlarmRows(boolean visible);

    /**
     * 显示移动侦测开关
     * @param enable true为启用，false为禁用
     */
    void showMotionDetection(boolean enable);

    /**
     * 显示移动侦测告警是否关闭
     * @param isOff true为关闭，false为开启
     */
    void showMotionAlarmOff(boolean isOff);
}
