/*
 * Checks the registration form field by field and, when every check passes, sends the username,
 * email and both encoded passwords to the model. Each failed check shows one toast and returns, so
 * only the first problem is reported: empty fields, mismatch, username length and format, password
 * length and format, then email format. The reply is observed on the main thread, and success
 * shows a message before calling onRegistered.
 */
package account.presenter;

import android.text.TextUtils;

import app.framework.mvp.base.BasePresenter;
import app.user.api.RegisterApi;
import app.user.api.EmailRegisterPresenterApi;
import app.user.api.RegisterViewApi;
import app.module.util.codec.CidCodec;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ApiObserver;
import com.taltalia.qvfun.publico.support.ErrorMessageHelper;
import com.taltalia.qvfun.publico.support.KeyboardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class RegisterPresenter extends BasePresenter<RegisterApi, RegisterViewApi> implements EmailRegisterPresenterApi {

    public RegisterPresenter(RegisterApi model, RegisterViewApi view) {
        super(model, view);
    }

    @Override
    public void register(String username, String email, String pwd, String confirmPwd) {
        if (TextUtils.isEmpty(username)) {
            getView().showToastById(R.string.key_login_username_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(email)) {
            getView().showToastById(R.string.key_login_email_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getView().showToastById(R.string.key_login_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            // The confirmation field has its own empty-field message, unlike the plain password
            // field.
            getView().showToastById(R.string.key_login_varifypassword_cannot_empty);
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            getView().showToastById(R.string.key_login_password_mismatch);
            return;
        }
        // Usernames must be 4 to 20 characters inclusive: "abc" (3 characters) is rejected here
        // before the format check runs.
        if ((username.length() < 4) || (username.length() > 20)) {
            getView().showToastById(R.string.key_login_username_4_20_character);
            return;
        }
        if (!KeyboardUtils.isUsernameValid(username)) {
            getView().showToastById(R.string.key_login_usename_format_error);
            return;
        }
        // Here length is checked before format, the reverse of the order used for password
        // changes.
        if ((pwd.length() < 6) || (pwd.length() > 16)) {
            getView().showToastById(R.string.key_login_password_6_16_character);
            return;
        }
        if (!KeyboardUtils.isPasswordValid(pwd)) {
            getView().showToastById(R.string.key_login_password_format_error);
            return;
        }
        if (!KeyboardUtils.isEmailValid(email)) {
            getView().showToastById(R.string.key_login_email_cannot_used);
            return;
        }

        getView().showProgressDialog();
        String pwdRegister = CidCodec.encode(pwd);
        // Both passwords are encoded separately; since they were just checked to be equal, the two
        // encoded values match as long as encoding is consistent.
        String confirmPwdRegister = CidCodec.encode(confirmPwd);
        getModel().register(username, email, pwdRegister, confirmPwdRegister).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        getView().dismissProgress();
                        getView().showToastById(R.string.key_login_register_success);
                        getView().onRegistered();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError extError) {
                        getView().dismissProgress();
                        getView().showToast(ErrorMessageHelper.getErrorMessage(context, extError));
                    }
                });
    }
}
