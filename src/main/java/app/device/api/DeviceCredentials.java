package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 设备凭证接口
 */
public interface DeviceCredentials extends BaseApi {
    
    /**
     * 设置设备凭证
     * @param username 用户名
     * @param password 密码
     */
    void showStorageUsage(String used, String total);

    /**
     * 设置设备昵称
     * @param nickname 昵称
     */
    void showStorageText(String text);
}
