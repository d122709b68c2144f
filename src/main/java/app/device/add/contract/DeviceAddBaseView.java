package app.device.add.contract;

import base.mvp.IView;

/**
 * Description: 设备添加界面基础接口
 */
public interface DeviceAddBaseView extends IView {

}
