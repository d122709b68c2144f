package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: 连接AP名字
 */
public interface ApNameView extends IView {

  /**
   * 设备名字
   *
   * @param ssid 设备名字
   */
  void showSsid(String ssid);


}
