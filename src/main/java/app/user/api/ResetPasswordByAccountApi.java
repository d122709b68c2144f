/*
 * Model contract: request a password reset by account, sent the given way.
 */
package app.user.api;

import io.reactivex.Observable;

import base.mvp.IModel;

public interface ResetPasswordByAccountApi extends IModel {
    Observable<Integer> resetPasswordByAccount(String account, String way);
}
