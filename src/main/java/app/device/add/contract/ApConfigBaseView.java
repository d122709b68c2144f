package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: ap配置基础界面核心
 */
public interface ApConfigBaseView extends IView {

  /**
   * Separate callbacks for the AP being prepared and for it being connected.
   */
  void onApPrepared();

  void onApConnected();

}
