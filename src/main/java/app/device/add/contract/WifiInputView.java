package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Description: wifi账号和密码输入核心
 */
public interface WifiInputView extends IPresenter {

  /**
   * SSID and password are set separately, so either can change alone.
   */
  void setSsid(String ssid);

  void setPassword(String password);

}
