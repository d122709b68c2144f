package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Description: wifi账号和密码输入核心
 */
public interface WifiInputPresenter extends IPresenter {

  /**
   * The device and the time zone are set separately.
   */
  void setUmid(String umid);

  void setTimeZone(String timeZone);

}
