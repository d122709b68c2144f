/*
 * View contract with three setters that a presenter calls to show the account's name, mobile
 * number and email.
 */
package app.main.ui.media.contract;

import lib.mvp.base.contract.IView;

/**
 * 账号设置页的View：显示用户名、手机号和邮箱。
 */
public interface LogoutView extends IView {
    void setUsername(String userName);

    void setMobile(String mobile);

    void setEmail(String email);
}
