/*
 * Model contract: send an auth code of the given type to a phone number.
 */
package app.user.api;

import io.reactivex.Observable;

import base.mvp.IModel;

public interface SendPhoneAuthCodeApi extends IModel {
    Observable<Integer> sendAuthCodeToPhone(String number, String type);
}
