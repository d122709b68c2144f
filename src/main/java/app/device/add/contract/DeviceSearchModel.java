package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: 局域网搜索设备契约类
 */
public interface DeviceSearchModel extends IModel {

}
