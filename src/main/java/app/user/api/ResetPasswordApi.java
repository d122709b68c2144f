package app.user.api;

import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;

import base.mvp.IModel;

/**
 * Model contract: reset the given user's password to newPwd, emitting an Integer.
 */
public interface ResetPasswordApi extends IModel {
    Observable<Integer> resetPassword(QvUser resetUser, String newPwd);
}
