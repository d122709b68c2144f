package app.device.add.contract;

import base.mvp.IView;

public interface VoiceTipView extends IView {

  /**
   * Called when the voice tip should be shown.
   */
  void showVoiceTip();

}
