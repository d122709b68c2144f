/*
 * Interface for loading a device's storage info and formatting its SD card.
 */
package app.device.api;

import app.common.mvp.base.BaseCallbackApi;

import com.taltalia.publico.common.QvProgressCallBack;

/**
 * 设备存储接口
 */
public interface DeviceStorage extends BaseCallbackApi {
    void loadStorageInfo(String did, DeviceInfoCallback callback);
    void formatSdCard(String did, QvProgressCallBack callback);
}
