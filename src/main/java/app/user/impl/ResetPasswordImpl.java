/*
 * Resets a password for a caller-built QvUser through resetUserPwd. Unlike the account-based
 * variant, which builds its own QvUser holding only the account, this model uses the given user as
 * it is. Success headers go to ResponseHelper.dispatch. Each subscription sends a new request.
 */
package app.user.impl;

import app.user.api.ResetPasswordApi;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ResponseHelper;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import base.mvp.BaseModel;

public class ResetPasswordImpl extends BaseModel implements ResetPasswordApi {
    @Override
    public Observable<Integer> resetPassword(QvUser user, String way) {
        // observeOn(mainThread) delivers every emission, including errors, on the Android main
        // thread. No subscribeOn is set, so the request itself starts on the subscribing thread.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                // Both the user and way are forwarded unchanged. Failures are wrapped in
                // ExtError carrying the code.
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
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
