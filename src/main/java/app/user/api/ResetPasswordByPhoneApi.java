package app.user.api;

import io.reactivex.Observable;

import base.mvp.IModel;

/**
 * Model contract: the phone reset needs the number, new password and auth code.
 */
public interface ResetPasswordByPhoneApi extends IModel {
    Observable<Integer> resetPasswordByPhone(String number, String pwd, String authCode);
}
