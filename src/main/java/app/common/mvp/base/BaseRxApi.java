package app.common.mvp.base;

import lib.mvp.base.contract.IPresenter;

/**
 * 设备设置的Presenter基接口
 */
public interface BaseRxApi extends IPresenter {
}
