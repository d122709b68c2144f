package app.user.api;

import mvp.base.IPresenter;

/**
 * Presenter contract with one logoutUser action that takes no arguments and returns nothing.
 */
public interface LogoutUserApi extends IPresenter {
    void logoutUser();
}
