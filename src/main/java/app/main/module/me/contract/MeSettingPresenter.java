/*
 * Account settings presenter: shows the given User and signs the account out.
 */
package app.main.module.me.contract;

import com.taltalia.qvfun.publico.entity.User;

import lib.mvp.base.contract.IPresenter;

/**
 * 账号设置页的Presenter：显示用户信息、退出登录。
 */
public interface MeSettingPresenter extends IPresenter {
    void logout();

    void showUser(User user);
}
