/*
 * Registration presenter contract; the password and its confirmation arrive as two separate
 * strings.
 */
package app.user.api;

import lib.mvp.base.contract.IPresenter;

/**
 * Presenter contract: register with a username, email, password and its confirmation.
 */
public interface EmailRegisterPresenterApi extends IPresenter {
    void register(String username, String email, String pwd, String confirmPwd);
}
