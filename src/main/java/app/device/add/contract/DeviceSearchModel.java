package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: 扫码配网契约类
 */
public interface DeviceSearchModel extends IModel {

}
