/*
 * Reads the phone number and country code from the view, checks the number, and asks the model to
 * send an auth code to the combined number. A progress dialog covers the request. On success the
 * view gets a toast and then the onAuthCodeSent callback; on error it gets a toast with the
 * message mapped from the error.
 */
package account.presenter;

import app.framework.mvp.base.BasePresenter;
import app.user.api.SignUpAuthCodeViewApi;
import app.user.api.SignUpAuthCodePresenterApi;
import app.user.api.SendPhoneAuthCodeApi;
import app.user.impl.SendPhoneAuthCodeImpl;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ApiObserver;
import com.taltalia.qvfun.publico.support.ErrorMessageHelper;
import com.taltalia.qvfun.publico.support.KeyboardUtils;

import io.reactivex.annotations.NonNull;

/**
 * Presenter that sends an auth code to a phone number for the sign-up flow.
 */
public class SignUpAuthCodePresenter extends BasePresenter<SendPhoneAuthCodeApi, SignUpAuthCodeViewApi> implements SignUpAuthCodePresenterApi {

    public SignUpAuthCodePresenter(SignUpAuthCodeViewApi view) {
        // The model is always a new SendPhoneAuthCodeImpl; only the view is supplied.
        super(new SendPhoneAuthCodeImpl(), view);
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
        // The dialog is shown only after the phone check, so the early return needs no dismiss.
        getView().showProgressDialog();
        // The two strings are joined with no separator. "auth-mobile" selects delivery by phone.
        getModel().sendAuthCodeToPhone(countryCode + phoneNumber, "auth-mobile")
                .subscribe(new ApiObserver<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // Both callbacks dismiss the dialog before anything else, so it never
                        // stays up after the request ends.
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
