package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Description: 设备添加界面契约类
 */
public interface DeviceAddPresenter extends IPresenter {

}
