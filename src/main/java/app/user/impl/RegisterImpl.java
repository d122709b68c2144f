/*
 * Registers an account from plain fields. On each subscription, it builds a QvUser from the
 * account, password and email, then calls accountRegister with 0. A failure code is wrapped in an
 * ExtError with null message fields. A success header goes to ResponseHelper.dispatch, which
 * decides the emitted value. No scheduler is applied, so the request starts on whichever thread
 * subscribes.
 */
package app.user.impl;

import app.user.api.RegisterApi;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ResponseHelper;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import base.mvp.BaseModel;

public class RegisterImpl extends BaseModel implements RegisterApi {
    @Override
    public Observable<Integer> register(String account, String email, String pwd, String confirmPwd) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // account fills three of the constructor fields, pwd and email one each; the remaining fields
                // are empty strings or 0.
                QvUser registerUser = new QvUser(account, pwd, 0, "", account, account, email, "");

                // Passing 0 here, against 1 in AccountRegisterImpl, is the only difference in how
                // the two register models call accountRegister.
                QvUserAuthCore.getInstance().accountRegister(registerUser, 0, new QvUserAuthCore.CallBack() {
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
