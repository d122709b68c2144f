package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 设备升级页面接口
 * 负责显示固件版本与升级进度
 */
public interface DeviceUpgradeView extends BaseApi {
    
    /**
     * 显示升级进度
     * @param progress 升级进度
     */
    void showUpgradeProgress(int progress);

    /**
     * 显示当前与最新版本
     */
    void showVersions();

    /**
     * 升级成功
     */
    void onUpgradeSuccess();

    /**
     * 升级失败
     */
    void onUpgradeFailed();
}
