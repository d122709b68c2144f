package app.device.add.contract;

import base.mvp.IPresenter;

/**
 * Description: 设备添加列表
 */
public interface AddDeviceView extends IPresenter {

}
