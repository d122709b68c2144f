/*
 * Requests an SMS auth code for resetting a password. sendAuthCode reads the phone number and
 * country code from the view and rejects a number that fails the phone check. Otherwise it sends
 * the joined string with the "auth-mobile" method through the ResetPasswordByAccountImpl model and
 * reports success or the server's error on the view.
 */
package account.presenter;

import app.framework.mvp.base.BasePresenter;
import app.user.api.ResetPwdAuthCodeViewApi;
import app.user.api.ResetPwdAuthCodePresenterApi;
import app.user.api.ResetPasswordByAccountApi;
import app.user.impl.ResetPasswordByAccountImpl;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ApiObserver;
import com.taltalia.qvfun.publico.support.ErrorMessageHelper;
import com.taltalia.qvfun.publico.support.KeyboardUtils;

import io.reactivex.annotations.NonNull;

public class SendMobileAuthCodePresenter extends BasePresenter<ResetPasswordByAccountApi,
        ResetPwdAuthCodeViewApi> implements ResetPwdAuthCodePresenterApi {
    public SendMobileAuthCodePresenter(ResetPwdAuthCodeViewApi view) {
        super(new ResetPasswordByAccountImpl(), view);
    }
    @Override
    public void sendAuthCode() {
        String phoneNumber = getView().getPhoneNumber();
        String countryCode = getView().getCountryCode();
        // Only the number is validated. The value from getCountryCode is prepended without any
        // check.
        if (!KeyboardUtils.isPhoneValid(phoneNumber)) {
            getView().showToast(context.getString(R.string.key_sdk_invaild_phone));
            return;
        }
        // The dialog is shown only after validation, so an invalid number produces just a toast.
        getView().showProgressDialog();
        // Country code and number are joined with no separator, so "1" and "5550100" become
        // "15550100".
        getModel().resetPasswordByAccount(countryCode + phoneNumber, "auth-mobile")
                .subscribe(new ApiObserver<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // The dialog is closed on both paths before any toast is shown.
                        getView().dismissProgress();
                        getView().showToast(context.getString(R.string.key_login_auth_code_send_success));
                        // The view is told only after the server confirms sending.
                        getView().onAuthCodeSent();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError extError) {
                        getView().dismissProgress();
                        getView().showToast(ErrorMessageHelper.getErrorMessage(context, extError));
                    }
                });
    }
}
