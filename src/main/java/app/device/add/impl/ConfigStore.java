package app.device.add.impl;

/**
 * Description: 配网缓存核心
 */
public class ConfigStore {

  /**
   * wifi账号
   */
  public static String ssid;

  /**
   * wifi密码
   */
  public static String password;

  /**
   * 设备Id
   */
  public static String deviceId;

  /**
   * 配网步骤，初始值为 -1
   */
  public static int stepIndex = -1;

}
