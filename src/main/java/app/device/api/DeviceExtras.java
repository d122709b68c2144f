package app.device.api;

import app.common.mvp.base.BaseRxApi;

/**
 * 设备扩展功能接口
 */
public interface DeviceExtras extends BaseRxApi {
}
