/*
 * Model contract: log a User in, and read back the saved account and password.
 */
package app.user.api;

import com.taltalia.qvfun.publico.entity.User;

import io.reactivex.Observable;

import base.mvp.IModel;

public interface UserLoginApi extends IModel {
    Observable<Integer> login(User user);
    String getSavedAccount();
    String getSavedPassword();
}
