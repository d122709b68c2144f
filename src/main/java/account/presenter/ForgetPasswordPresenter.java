/*
 * Asks the server to send a password-reset email for the account typed into the view.
 * sendResetEmail shows a progress dialog, reads the account, wraps it in a QvUser and passes it
 * with the "email" method to the ResetPasswordImpl model built in the constructor. The ApiObserver
 * callbacks then close the dialog and show either a tip or the server's error text.
 */
package account.presenter;

import app.framework.mvp.base.BasePresenter;
import app.user.api.AccountHolderApi;
import app.user.api.ResetPasswordApi;
import app.user.api.ResetSessionApi;
import app.user.impl.ResetPasswordImpl;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ApiObserver;
import com.taltalia.qvfun.publico.support.ErrorMessageHelper;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.annotations.NonNull;

public class ForgetPasswordPresenter extends BasePresenter<ResetPasswordApi,
        AccountHolderApi> implements ResetSessionApi {

    public ForgetPasswordPresenter(AccountHolderApi view) {
        super(new ResetPasswordImpl(), view);
    }

    public void sendResetEmail() {
        getView().showProgressDialog();
        String userAccount = getView().getAccount();
        // With a null or empty account the dialog is closed at once and no request is sent, with
        // no message shown.
        if (userAccount == null || userAccount.isEmpty()) {
            getView().dismissProgress();
            return;
        }
        QvUser qvuser = new QvUser();
        qvuser.setAccount(userAccount);
        // The "email" argument selects the delivery method; the Integer result itself is not read.
        getModel().resetPassword(qvuser, "email")
                .subscribe(new ApiObserver<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        getView().dismissProgress();
                        getView().showToastById(R.string.key_login_reset_password_email_tip);
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError extError) {
                        getView().dismissProgress();
                        getView().showToast(ErrorMessageHelper.getErrorMessage(context, extError));
                    }
                });
    }
}
