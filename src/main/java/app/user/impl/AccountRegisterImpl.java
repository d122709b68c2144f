/*
 * Registers a prepared QvUser through QvUserAuthCore.accountRegister and exposes the outcome as an
 * RxJava Observable. On a failure code, the code is wrapped in an ExtError whose other two
 * arguments are null. On success, the response header and emitter are handed to
 * ResponseHelper.dispatch, which decides what is emitted. Nothing is sent until subscription, and
 * each subscription sends a new request. No scheduler is set, so the call starts on the
 * subscribing thread.
 */
package app.user.impl;

import app.user.api.AccountRegisterApi;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ResponseHelper;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import base.mvp.BaseModel;

public class AccountRegisterImpl extends BaseModel implements AccountRegisterApi {
    @Override
    public Observable<Integer> register(QvUser registerUser) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // This call passes 1 where RegisterImpl passes 0; that argument is the only
                // difference between the two register calls.
                QvUserAuthCore.getInstance().accountRegister(registerUser, 1, new QvUserAuthCore.CallBack() {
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
