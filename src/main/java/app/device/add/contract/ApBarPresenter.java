package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Description: Ap工具栏核心
 */
public interface ApBarPresenter extends IPresenter {

  /**
   * 读取手机当前连接的wifi名称
   */
  void loadCurrentSsid();
}
