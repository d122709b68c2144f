package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Receives the Wi-Fi SSID to display through showSsid.
 */
public interface SsidInputView extends IPresenter {

  /**
   * ssid赋值
   *
   * @param ssid 账号
   */
  void showSsid(String ssid);

}
