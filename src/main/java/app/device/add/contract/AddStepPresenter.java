package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

/**
 * Description: 设备配网步骤界面基础
 */
public interface AddStepPresenter extends IPresenter {

  /**
   * 配网步骤改变接口
   *
   * @param deviceAddInfo 设备的相关信息
   * @param stepIndex 步骤标识
   */
  void onStepChanged(DeviceAddInfo deviceAddInfo, int stepIndex);

  /**
   * 进入下一步
   */
  void next();
}
