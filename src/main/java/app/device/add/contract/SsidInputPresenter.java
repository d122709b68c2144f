package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Checks through checkSsid that the phone is on the Wi-Fi with this SSID.
 */
public interface SsidInputPresenter extends IPresenter {

  /**
   * 检查手机是否连在该wifi上
   *
   * @param ssid wifi名称
   */
  void checkSsid(String ssid);

}
