/*
 * Resets a password by phone, passing the number, auth code and new password to
 * resetUserPwdByPhone unchanged when subscribed. A failure code becomes an ExtError with null
 * message fields. A success header is left to ResponseHelper.dispatch.
 */
package app.user.impl;

import app.user.api.ResetPasswordByPhoneApi;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ResponseHelper;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import base.mvp.BaseModel;

public class ResetPasswordByPhoneImpl extends BaseModel implements ResetPasswordByPhoneApi {
    @Override
    public Observable<Integer> resetPasswordByPhone(String number, String authCode, String pwd) {
        // No scheduler is set, so the request starts on the subscribing thread and results arrive
        // on the callback's thread.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                QvUserAuthCore.getInstance().resetUserPwdByPhone(number, authCode, pwd, new QvUserAuthCore.CallBack() {
                    @Override
                    public void onFail(int errorCode) {
                        EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, errorCode));
                    }

                    @Override
                    public void onSuccess(QvRespHeader qvRespHeader) {
                       ResponseHelper.dispatch(qvRespHeader, emitter);
                    }
                });
            }
        });
    }
}
