package app.device.add.contract;

import base.mvp.IView;

/**
 * Description: 公共配网步骤契约类
 */
public interface ConfigPresenter extends IView {

}
