/*
 * Requests a password reset knowing only the account. On subscription, it wraps the account in an
 * otherwise empty QvUser and calls resetUserPwd with the chosen way. Failure codes become an
 * ExtError. Success headers go through ResponseHelper.dispatch. subscribeOn(Schedulers.io()) moves
 * the subscription, and so the request, off the caller's thread.
 */
package app.user.impl;

import app.user.api.ResetPasswordByAccountApi;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ResponseHelper;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import base.mvp.BaseModel;

public class ResetPasswordByAccountImpl extends BaseModel implements ResetPasswordByAccountApi {
    @Override
    public Observable<Integer> resetPasswordByAccount(String account, String way) {
        // There is no observeOn, so results arrive on whatever thread the callback runs on; a view
        // must switch to the main thread itself.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Only the account is set; every other QvUser field keeps its no-arg constructor
                // value.
                QvUser user = new QvUser();
                user.setAccount(account);
                QvUserAuthCore.getInstance().resetUserPwd(user, way, new QvUserAuthCore.CallBack() {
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
