package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Checks through checkSsid that the phone is on the Wi-Fi with this SSID.
 */
public interface SsidInputView extends IPresenter {

  /**
   * ssid赋值
   *
   * @param ssid 账号
   */
  void checkSsid(String ssid);

}
