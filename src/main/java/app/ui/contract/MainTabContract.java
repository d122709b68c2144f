/*
 * Presenter contract extending BasePresenter without declaring any methods.
 */
package app.ui.contract;

import app.base.mvp.BasePresenter;

public interface MainTabContract extends BasePresenter {

}
