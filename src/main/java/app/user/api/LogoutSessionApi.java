package app.user.api;

import lib.mvp.base.contract.IPresenter;

/**
 * Presenter contract with one logoutSession action that takes no arguments and returns nothing.
 */
public interface LogoutSessionApi extends IPresenter {
    void logoutSession();
}
