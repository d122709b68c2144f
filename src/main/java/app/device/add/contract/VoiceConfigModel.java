package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: 声波配置核心
 */
public interface VoiceConfigModel extends IModel {

  /**
   * 声波停止播放
   */
  void stop();

  /**
   * 声波开始播放
   *
   * @param ssid 设备ssid wifi
   * @param password wifi 密码
   * @param callback 回调函数
   */
  void startVoiceConfig(String ssid, String password, VoiceConfigCallback callback);

}
