/*
 * All three password strings arrive in a single call, and nothing is read back from the view.
 */
package app.user.api;

import lib.mvp.base.contract.IPresenter;

/**
 * Presenter contract that changes the password from the old one, the new one and its confirmation.
 */
public interface ModifyPasswordPresenterApi extends IPresenter {
    void modifyPassword(String oldPwd, String newPwd, String confirmPwd);
}
