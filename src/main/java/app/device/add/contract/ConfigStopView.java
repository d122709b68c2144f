package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: 声波配网停止播放回调界面
 */
public interface ConfigStopView extends IView {

  /**
   * 当声波播放时间停止时，触发的接口
   */
  void onTimeZoneSet();

}
