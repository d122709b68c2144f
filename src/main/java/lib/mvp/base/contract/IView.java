/*
 * Adds to BaseView a way to show a message from a string resource.
 */
package lib.mvp.base.contract;

import lib.mvp.core.contract.BaseView;

/**
 * View接口，BaseActivity/BaseFragment实现
 */
public interface IView extends BaseView {

    void showMessage(int resId);
}
