/*
 * Reads the password and its confirmation from the view, checks that they match and are well
 * formed, then encodes the password onto the given user and sends the registration through the
 * model. A progress dialog covers the request. On success the login screen is started and the
 * current activity finished; on error a toast shows the mapped message. A failed check returns
 * before the dialog is shown, so it needs no dismiss.
 */
package account.presenter;

import android.content.Context;
import android.content.Intent;

import app.framework.mvp.base.BasePresenter;
import app.user.api.AccountInfoApi;
import app.user.api.AccountRegisterApi;
import app.user.api.RegisterSessionApi;
import app.user.impl.AccountRegisterImpl;
import app.module.util.codec.CidCodec;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.PasswordActivity;
import com.taltalia.qvfun.publico.support.ApiObserver;
import com.taltalia.qvfun.publico.support.ErrorMessageHelper;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

/**
 * Presenter that registers the phone account with the password typed and, on success, goes back
 * to the login screen.
 */
public class PhoneRegisterPresenter extends BasePresenter<AccountRegisterApi, AccountInfoApi> implements RegisterSessionApi {

    /**
     * Used to build the observer and the intent, and also as the activity to finish, so it is held
     * for the presenter's whole life.
     */
    private Context context;

    public PhoneRegisterPresenter(AccountInfoApi view, Context context) {
        // The model is always a new AccountRegisterImpl; only the view comes from the caller.
        super(new AccountRegisterImpl(), view);
        this.context = context;
    }

    /**
     * user must not be null. It is modified before the request is sent and stays modified even
     * when the request fails.
     */
    public void register(QvUser user) {
        String pwd = getView().getPassword();
        String confirmPwd = getView().getConfirmPassword();
        // The comparison is exact and case-sensitive. pwd must not be null here.
        if (!pwd.equals(confirmPwd)) {
            getView().showToastById(R.string.key_login_password_mismatch);
            return;
        }
        // The format is checked only after the two entries match, so a mismatch is always the
        // message shown first.
        if (!KeyboardUtils.isPasswordValid(pwd)) {
            getView().showToastById(R.string.key_login_password_format_error);
            return;
        }
        // Only the encoded form is stored on the caller's QvUser, which is changed in place.
        pwd = CidCodec.encode(pwd);
        user.setPwd(pwd);
        getView().showProgressDialog();
        // Results are observed on the main thread because both callbacks touch the view, and
        // onNext starts an activity.
        getModel().register(user).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Integer>(context) {
            @Override
            public void onNext(@NonNull Integer integer) {
                getView().dismissProgress();
                // context is cast to PasswordActivity, so this presenter must be built with that
                // activity as its context.
                context.startActivity(new Intent(context, LoginActivity.class));
                ((PasswordActivity) context).finish();
            }

            @Override
            public void onError(EmitterUtils.ExtError extError) {
                // On error the user stays on this screen with the message shown.
                getView().dismissProgress();
                getView().showToast(ErrorMessageHelper.getErrorMessage(context, extError));
            }
        });
    }
}
