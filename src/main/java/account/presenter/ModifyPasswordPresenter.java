/*
 * Validates a password change on the client and, when it passes, sends the encoded old and new
 * passwords to the model. Checks run in a fixed order and stop at the first failure with a toast:
 * empty fields, new and confirm not equal, format, length, no current user, then the old password
 * against the one stored for the current user. Results are observed on the Android main thread so
 * the callbacks can update the view.
 */
package account.presenter;

import android.text.TextUtils;

import app.framework.mvp.base.BasePresenter;
import app.user.api.ModifyPasswordPresenterApi;
import app.user.api.ModifyPasswordViewApi;
import app.user.api.ModifyPasswordApi;
import app.module.util.codec.CidCodec;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.user.UserInfoProvider;
import com.taltalia.qvfun.publico.support.ApiObserver;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.qvfun.publico.support.ErrorMessageHelper;
import com.taltalia.qvfun.publico.support.KeyboardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordApi, ModifyPasswordViewApi> implements ModifyPasswordPresenterApi {

    public ModifyPasswordPresenter(ModifyPasswordApi model, ModifyPasswordViewApi view) {
        super(model, view);
    }

    @Override
    public void modifyPassword(String oldPwd, String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            getView().showToastById(R.string.key_login_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            getView().showToastById(R.string.key_login_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            getView().showToastById(R.string.key_login_password_cannot_empty);
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            getView().showToastById(R.string.key_login_password_mismatch);
            return;
        }
        // The format check comes before the length check, so a five-character password with a
        // disallowed character gets the format message rather than the length one.
        if (!KeyboardUtils.isPasswordValid(newPwd)) {
            getView().showToastById(R.string.key_login_password_format_error);
            return;
        }
        // Allowed length is 6 to 16 inclusive: "abc12" (5 characters) and any 17-character string
        // are rejected, while "abc123" passes.
        if ((newPwd.length() < 6) || (newPwd.length() > 16)) {
            getView().showToastById(R.string.key_login_password_6_16_character);
            return;
        }

        User user = UserInfoProvider.getCurrentUser();
        if (user == null) {
            getView().showToastById(R.string.key_me_modify_fail);
            return;
        } else {
            // The current user's password is held encoded, so the typed old password is encoded
            // and compared as a string; this works only while encoding the same text gives the
            // same result.
            String encodeOldPwd = CidCodec.encode(oldPwd);
            if (encodeOldPwd.equals(user.getPassword())) {
                final String encodeNewPwd = CidCodec.encode(newPwd);
                getView().showProgressDialog();
                getModel().modifyPassword(encodeOldPwd, encodeNewPwd)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<Integer>(context) {
                            @Override
                            public void onNext(@NonNull Integer integer) {
                                // The encoded new password is saved before the view is told, so the stored
                                // value matches what was just sent.
                                AppSettings.getInstance().setPassword(encodeNewPwd);
                                getView().dismissProgress();
                                getView().onPasswordModified();
                            }

                            @Override
                            public void onError(EmitterUtils.ExtError extError) {
                                getView().dismissProgress();
                                getView().showToast(ErrorMessageHelper.getErrorMessage(context, extError));
                            }
                        });

            } else {
                // A wrong old password reuses the mismatch message, and no request is sent.
                getView().showToastById(R.string.key_login_password_mismatch);
            }
        }
    }

}
