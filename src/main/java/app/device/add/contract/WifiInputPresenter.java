/*
 * Presenter contract with two string setters, one for the umid and one for the time zone.
 */
package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Description: 设备时区设置核心
 */
public interface WifiInputPresenter extends IPresenter {

  /**
   * The device and the time zone are set separately.
   */
  void setUmid(String umid);

  void setTimeZone(String timeZone);

}
