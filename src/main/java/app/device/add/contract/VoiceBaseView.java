package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: 声波基本操作契约类
 */
public interface VoiceBaseView extends IView {

}
