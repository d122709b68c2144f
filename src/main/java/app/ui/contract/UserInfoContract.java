/*
 * Presenter contract with one action, showUser, which takes the User to display.
 */
package app.ui.contract;

import app.base.mvp.BasePresenter;

import com.taltalia.qvfun.publico.entity.User;

/**
 * Presenter contract that displays the given User.
 */
public interface UserInfoContract extends BasePresenter {

    void showUser(User user);

}
