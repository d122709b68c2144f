package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Description: 设备添加列表
 */
public interface AddDevicePresenter extends IPresenter {

}
