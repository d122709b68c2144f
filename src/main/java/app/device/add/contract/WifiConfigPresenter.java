package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

/**
 * There are two startApConfig overloads: one takes only device info, the other also takes Wi-Fi
 * credentials.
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
  void startApConfig(DeviceAddInfo model);

  /**
   * AP配置步骤开始
   */
  void startApConfig(DeviceAddInfo model, String ssid, String password);

}
