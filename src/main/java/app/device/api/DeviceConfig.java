package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 设备配置接口
 * 负责管理设备的基本配置信息
 */
public interface DeviceConfig extends BaseApi {
    
    /**
     * 设置位置信息
     * @param location 位置描述
     */
    void showSdCardState(String location);

    /**
     * 设置设备密码
     * @param password 设备密码
     */
    void showTimeZone(String password);

    /**
     * 设置设备名称
     * @param deviceName 设备名称
     */
    void setDeviceName(String deviceName);

    /**
     * 设置LED指示灯
     * @param isLedOn true为开启，false为关闭
     */
    void showSummerTime(boolean isLedOn);

    /**
     * 设置超时时间
     * @param timeout 超时时间
     */
    void showUpgradeStatus(int timeout);

    /**
     * 设置音频开关
     * @param isAudioOn true为开启，false为关闭
     */
    void showVideoSwitch(boolean isAudioOn);

    /**
     * 设置显示开关
     * @param isDisplayOn true为开启，false为关闭
     */
    void showScreenFlip(boolean isDisplayOn);

    /**
     * 设置推送开关
     * @param isPushOn true为开启，false为关闭
     */
    void showMotionDetection(boolean isPushOn);

    /**
     * 保存配置
     */
    void bindDevice();

    /**
     * 恢复默认设置
     */
    void onDeviceDeleted();

    /**
     * 验证配置有效性
     */
    void reloadDevice();
}
