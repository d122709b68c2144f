package app.device.api;

import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

/**
 * 设备信息回调接口
 */
public interface DeviceInfoCallback {
    /**
     * Receives the full info object taken from a successful lookup result, or null when the
     * lookup fails.
     */
    void onInfoLoaded(QvDeviceAllInfo allInfo);
}
