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
   * 等待设备上线
   *
   * @param model 设备的相关信息
   */
  void waitForOnline(DeviceAddInfo model);

  /**
   * 保存设备信息与wifi名称、密码
   */
  void setWifiInfo(DeviceAddInfo model, String ssid, String password);

}
