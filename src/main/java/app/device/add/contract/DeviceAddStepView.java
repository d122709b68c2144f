package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: 设备添加分步骤操作类
 */
public interface DeviceAddStepView extends IView {

  /**
   * 展示进度界面
   */
  void showProgress();

  /**
   * 隐藏进度界面
   */
  void hideProgress();

}
