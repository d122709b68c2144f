package app.device.add.contract;

import base.mvp.IPresenter;

/**
 * Description: 站内搜索
 */
public interface LanSearchView extends IPresenter {
}
