/*
 * Sends the user's name to showCid and the user's device count to showMessageCount.
 */
package app.presenter;

import app.framework.mvp.base.BasePresenter;

import app.ui.contract.UserInfoView;
import app.ui.contract.UserInfoModel;
import app.ui.contract.UserInfoContract;

import com.taltalia.qvfun.publico.entity.User;

public class UserInfoPresenter extends BasePresenter<UserInfoModel, UserInfoView> implements UserInfoContract {
    public UserInfoPresenter(UserInfoModel model, UserInfoView view) {
        super(model, view);
    }

    @Override
    public void showUser(User user) {
        // A null user shows an empty string and a count of 0.
        if (user != null) {
            getView().showCid(user.getName());
            getView().showMessageCount(user.getDeviceCount());
        } else {
            getView().showCid("");
            getView().showMessageCount(0);
        }
    }
}
