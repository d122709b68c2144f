/*
 * Drives the login screen by filling the view from the saved account and password, building a User
 * from the entered or saved credentials and sending it through the model's login call. On success
 * the user becomes the current user and the credentials are written to AppSettings. A later
 * showSavedPassword then finds them and can offer the masked placeholder that login recognises.
 */
package account.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.framework.mvp.base.BasePresenter;
import app.user.api.UserLoginApi;
import app.user.api.UserSessionApi;
import app.user.api.LoginViewApi;
import app.module.util.codec.CidCodec;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.user.UserInfoProvider;
import com.taltalia.qvfun.publico.support.ApiObserver;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.qvfun.publico.support.ErrorMessageHelper;

import io.reactivex.annotations.NonNull;

public class LoginPresenter extends BasePresenter<UserLoginApi, LoginViewApi> implements UserSessionApi {

    private Context context;

    public LoginPresenter(UserLoginApi model, LoginViewApi view, Context context) {
        super(model, view);
        this.context = context;
    }

    public void showSavedPassword() {

        // The mask is shown only when both a saved account and a saved password exist; if either
        // is empty the field is left as it is.
        if (TextUtils.isEmpty(getSavedName()) || TextUtils.isEmpty(getSavedPassword())) {
            return;
        }
        getView().showPasswordMask();
        getView().watchPasswordMask();
    }

    private String getSavedPassword() {
        return getModel().getSavedPassword();
    }

    private String getSavedName() {
        return getModel().getSavedAccount();
    }

    public void showSavedName() {
        getView().showAccount(getSavedName());
    }

    public void login(String account, String password) {
        getView().showProgressDialog();
        // the masked placeholder means the saved (already encoded) password is reused
        if ("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf".equals(password)) {
            // The stored password is already encoded, so it is passed on unchanged; encoding it
            // again would send a different value.
            password = getSavedPassword();
        } else {
            password = CidCodec.encode(password);
        }
        User user = new User();
        user.setName(account);
        // An empty auth code and type 0 are fixed values for password login.
        user.setAuthCode("");
        user.setPassword(password);
        user.setType(0);
        getModel().login(user).subscribe(new ApiObserver<Integer>(context) {
            @Override
            public void onNext(@NonNull Integer integer) {
                // The current user is set before the state is saved and before the view is told of
                // success.
                UserInfoProvider.setCurrentUser(user);
                getView().dismissProgress();
                // Always called with true here, so every successful login stores the name and the
                // encoded password.
                saveLoginState(user, true);
                getView().onLoginSuccess();
            }

            @Override
            public void onError(EmitterUtils.ExtError extError) {
                getView().dismissProgress();
                getView().showToast(ErrorMessageHelper.getErrorMessage(context, extError));
            }
        });
    }

    public void saveLoginState(User user, boolean isRemember) {
        AppSettings.getInstance().setRpChecked(isRemember);
        if (isRemember) {
            AppSettings.getInstance().setUsername(user.getName());
            AppSettings.getInstance().setPassword(user.getPassword());
        } else {
            // With isRemember false both stored values become empty strings, which makes
            // showSavedPassword return early on the next screen.
            AppSettings.getInstance().setUsername("");
            AppSettings.getInstance().setPassword("");
        }
    }
}
