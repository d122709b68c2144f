package app.user.api;

import io.reactivex.Observable;

import base.mvp.IModel;

/**
 * Model contract: the phone reset needs the number, auth code and new password.
 */
public interface ResetPasswordByPhoneApi extends IModel {
    Observable<Integer> resetPasswordByPhone(String number, String authCode, String pwd);
}
