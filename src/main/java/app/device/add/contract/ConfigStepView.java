package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: 配网步骤模板视图
 */
public interface ConfigStepView extends IView {

  /**
   * 下一步
   */
  void next();
}
