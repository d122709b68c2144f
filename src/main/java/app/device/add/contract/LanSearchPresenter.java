package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * Description: 站内搜索
 */
public interface LanSearchPresenter extends IPresenter {
}
