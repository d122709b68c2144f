package app.device.api;

import app.common.mvp.base.BaseRxApi;

/**
 * 设备选项接口
 */
public interface DeviceOptions extends BaseRxApi {
}
