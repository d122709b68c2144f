package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: ap配置基础界面核心
 */
public interface ApConfigBaseView extends IView {

  /**
   * Separate callbacks for a failed and for a successful bind.
   */
  void onBindFailed();

  void onBound();

}
