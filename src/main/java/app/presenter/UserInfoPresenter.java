package app.presenter;

import app.framework.mvp.base.BasePresenter;

import app.ui.contract.AlarmFilterView;
import app.ui.contract.SimpleView;
import app.ui.contract.UserView;

import com.taltalia.qvfun.publico.entity.User;

public class UserInfoPresenter extends BasePresenter<SimpleView, AlarmFilterView> implements UserView {
    public UserInfoPresenter(SimpleView model, AlarmFilterView view) {
        super(model, view);
    }

    @Override
    public void showUser(User user) {
        // A null user shows an empty name and a count of zero instead of failing.
        if (user != null) {
            getView().showCid(user.getName());
            // The count passed here is the user's device count.
            getView().showMessageCount(user.getDeviceCount());
        } else {
            getView().showCid("");
            getView().showMessageCount(0);
        }
    }
}
