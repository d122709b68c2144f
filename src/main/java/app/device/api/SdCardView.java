package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * SD卡页面接口
 */
public interface SdCardView extends BaseApi {
    
    /**
     * 显示已用与总容量
     * @param used 已用容量
     * @param total 总容量
     */
    void showStorageUsage(String used, String total);

    /**
     * 显示存储状态文字
     * @param text 状态文字
     */
    void showStorageText(String text);
}
