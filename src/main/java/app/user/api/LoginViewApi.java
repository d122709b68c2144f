/*
 * Login screen contract with no getters: the presenter pushes the saved account and the password
 * mask in, and reports success through onLoginSuccess.
 */
package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract of the login screen: shows the saved account and the masked saved password, and
 * is told when the login succeeded.
 */
public interface LoginViewApi extends IView {
    void showAccount(String account);
    void watchPasswordMask();
    void onLoginSuccess();
    void showPasswordMask();
}
