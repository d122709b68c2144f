/*
 * Model contract: register a prepared QvUser, with the result arriving as an Observable Integer.
 */
package app.user.api;

import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;

import base.mvp.IModel;

public interface AccountRegisterApi extends IModel {
    Observable<Integer> register(QvUser registeredUser);
}
