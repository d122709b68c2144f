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
    void showUpgradeProgress(int progress);

    /**
     * 开始配网
     */
    void showVersions();

    /**
     * 停止配网
     */
    void onUpgradeSuccess();

    /**
     * 重置配网
     */
    void onUpgradeFailed();
}
