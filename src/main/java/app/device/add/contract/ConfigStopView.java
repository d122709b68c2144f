package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: 设备时区设置界面
 */
public interface ConfigStopView extends IView {

  /**
   * 设备时区设置完成时，触发的接口
   */
  void onTimeZoneSet();

}
