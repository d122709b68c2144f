/*
 * Model contract: register from account, email, password and its confirmation, emitting an
 * Integer.
 */
package app.user.api;

import io.reactivex.Observable;

import base.mvp.IModel;

public interface RegisterApi extends IModel {
    Observable<Integer> register(String account, String email, String pwd, String confirmPwd);
}
