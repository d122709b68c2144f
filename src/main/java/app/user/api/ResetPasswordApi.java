package app.user.api;

import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;

import base.mvp.IModel;

/**
 * Model contract: ask for a reset of the given user's password, sent the given way, emitting an Integer.
 */
public interface ResetPasswordApi extends IModel {
    Observable<Integer> resetPassword(QvUser resetUser, String way);
}
