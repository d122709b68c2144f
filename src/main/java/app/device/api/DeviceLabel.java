/*
 * Interface for a view that supplies a label as a string.
 */
package app.device.api;

import app.common.mvp.base.BaseApi;

/**
 * 设备标签接口
 */
public interface DeviceLabel extends BaseApi {
    String getLabel();
}
