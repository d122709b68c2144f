package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 设备设置页面接口
 * 负责显示设备的各项设置
 */
public interface DeviceConfig extends BaseApi {
    
    /**
     * 显示SD卡状态
     * @param state SD卡状态（"已用/总量"或状态文字）
     */
    void showSdCardState(String state);

    /**
     * 显示时区
     * @param timeZone 时区
     */
    void showTimeZone(String timeZone);

    /**
     * 设置设备名称
     * @param deviceName 设备名称
     */
    void setDeviceName(String deviceName);

    /**
     * 显示夏令时开关
     * @param isSummerTimeOn true为开启，false为关闭
     */
    void showSummerTime(boolean isSummerTimeOn);

    /**
     * 显示固件升级状态
     * @param status 升级状态
     */
    void showUpgradeStatus(int status);

    /**
     * 显示视频开关
     * @param isVideoOn true为开启，false为关闭
     */
    void showVideoSwitch(boolean isVideoOn);

    /**
     * 显示画面翻转开关
     * @param isFlipOn true为开启，false为关闭
     */
    void showScreenFlip(boolean isFlipOn);

    /**
     * 显示移动侦测开关
     * @param isMotionDetectionOn true为开启，false为关闭
     */
    void showMotionDetection(boolean isMotionDetectionOn);

    /**
     * 绑定设备
     */
    void bindDevice();

    /**
     * 设备已删除，回到主页
     */
    void onDeviceDeleted();

    /**
     * 重新读取设备
     */
    void reloadDevice();
}
