package app.device.add.contract;

import lib.mvp.base.contract.IView;

/**
 * Description: 公共配网步骤契约类
 */
public interface ConfigView extends IView {

}
