package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: 设备添加界面基础接口
 */
public interface DeviceAddBaseView extends IView {

}
