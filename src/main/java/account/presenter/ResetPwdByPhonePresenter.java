/*
 * Finishes a password reset by phone. It checks the new password typed twice in the view, encodes
 * it into the supplied QvUser and sends account, auth code and password to the
 * ResetPasswordByPhoneImpl model. A result of 0 opens the login screen and closes the current
 * activity.
 */
package account.presenter;

import android.content.Context;
import android.content.Intent;

import app.framework.mvp.base.BasePresenter;
import app.user.api.CredentialInfoApi;
import app.user.api.RegisterSessionApi;
import app.user.api.ResetPasswordByPhoneApi;
import app.user.impl.ResetPasswordByPhoneImpl;
import app.module.util.codec.CidCodec;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.ResetPwdByPhoneActivity;
import com.taltalia.qvfun.publico.support.ApiObserver;
import com.taltalia.qvfun.publico.support.ErrorMessageHelper;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class ResetPwdByPhonePresenter extends BasePresenter<ResetPasswordByPhoneApi, CredentialInfoApi>
        implements RegisterSessionApi {

    private Context context;

    public ResetPwdByPhonePresenter(CredentialInfoApi view, Context context) {
        super(new ResetPasswordByPhoneImpl(), view);
        this.context = context;
    }

    /**
     * The caller must have filled in the user's account and auth code, since this method sets only
     * the password. getPassword must not return null, as equals is called on it.
     */
    public void resetPassword(QvUser user) {
        String pwd = getView().getPassword();
        String confirmPwd = getView().getConfirmPassword();
        if (!pwd.equals(confirmPwd)) {
            getView().showToastById(R.string.key_login_password_mismatch);
            return;
        }
        if (!KeyboardUtils.isPasswordValid(pwd)) {
            getView().showToastById(R.string.key_login_password_format_error);
            return;
        }
        pwd = CidCodec.encode(pwd);
        // The QvUser is changed in place, so the caller's object holds the encoded password
        // afterwards.
        user.setPwd(pwd);
        getModel().resetPasswordByPhone(user.getAccount(),user.getAuthCode(),user.getPwd()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Integer>(context) {
            @Override
            public void onNext(@NonNull Integer integer) {
                getView().dismissProgress();
                // Any other result only closes the progress dialog, with no message shown.
                if (integer == 0) {
                    // The context given to the constructor must be a ResetPwdByPhoneActivity,
                    // because it is cast to one so it can be finished after LoginActivity is
                    // started.
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((ResetPwdByPhoneActivity) context).finish();
                }
            }

            @Override
            public void onError(EmitterUtils.ExtError extError) {
                getView().dismissProgress();
                getView().showToast(ErrorMessageHelper.getErrorMessage(context, extError));
            }
        });
    }
}
