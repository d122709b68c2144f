package app.base.mvp;

import lib.mvp.base.contract.IPresenter;

/**
 * Presenter契约的基接口（app.ui.contract中的Presenter契约继承它）
 */
public interface BasePresenter extends IPresenter {
}
