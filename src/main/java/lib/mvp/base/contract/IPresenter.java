package lib.mvp.base.contract;

import lib.mvp.core.contract.BasePresenter;

/**
 * Presenter接口，BaseActivity/BaseFragment的泛型上界
 */
public interface IPresenter extends BasePresenter {
}
