/*
 * View contract whose one method asks the view to show the voice tip.
 */
package app.device.add.contract;

import lib.mvp.base.contract.IView;

public interface VoiceTipView extends IView {

  void showVoiceTip();

}
