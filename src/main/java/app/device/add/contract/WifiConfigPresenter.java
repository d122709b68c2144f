package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

/**
 * setWifiInfo keeps the device info and Wi-Fi credentials for play(); waitForOnline waits for
 * the device to come online.
 */
public interface WifiConfigPresenter extends IPresenter {

  /**
   * 播放声波
   */
  void play();

  /**
   * 停止播放
   */
  void stop();

  /**
   * 开始AP配网
   *
   * @param model 设备的相关信息
   */
  void waitForOnline(DeviceAddInfo model);

  /**
   * AP配置步骤开始
   */
  void setWifiInfo(DeviceAddInfo model, String ssid, String password);

}
