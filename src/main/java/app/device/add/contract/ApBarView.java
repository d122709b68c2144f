package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Description: Ap工具栏核心
 */
public interface ApBarView extends IPresenter {

  /**
   * 弹窗关闭
   */
  void loadCurrentSsid();
}
