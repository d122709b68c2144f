/*
 * Asks the server to send an auth code to a phone number, passing the number and type as given. A
 * failure code becomes an ExtError with null message fields. A success header is left to
 * ResponseHelper.dispatch. Each subscription sends a new code request, so subscribing twice sends
 * twice.
 */
package app.user.impl;

import app.user.api.SendPhoneAuthCodeApi;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ResponseHelper;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import base.mvp.BaseModel;

public class SendPhoneAuthCodeImpl extends BaseModel implements SendPhoneAuthCodeApi {
    @Override
    public Observable<Integer> sendAuthCodeToPhone(String number, String type) {
        // subscribeOn(Schedulers.io()) runs the request off the caller's thread; there is no
        // observeOn, so observers receive results on the callback's thread.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // type is forwarded unchanged.
                QvUserAuthCore.getInstance().sendAuthCodeToPhone(number, type, new QvUserAuthCore.CallBack() {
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
        }).subscribeOn(Schedulers.io());
    }
}
