/*
 * Bridges the passwordModify callback to an RxJava emitter. Failure codes go straight to
 * EmitterUtils.onError as a bare int, not wrapped in an ExtError.
 */
package app.user.impl;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.user.UserInfoProvider;
import com.taltalia.qvfun.publico.support.ResponseHelper;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.ObservableEmitter;

class ModifyPasswordCallback implements QvUserAuthCore.CallBack {
    final ModifyPasswordSubscriber subscriber;
    final ObservableEmitter emitter;

    ModifyPasswordCallback(ModifyPasswordSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void onFail(int errorCode) {
        EmitterUtils.onError(emitter, errorCode);
    }

    @Override
    public void onSuccess(QvRespHeader responseHeader) {
        if (responseHeader.getResult() == 0) {
            // The new password is written to the user from UserInfoProvider before dispatch, so
            // subscribers notified by dispatch already see the updated user; a non-zero result
            // leaves it untouched.
            UserInfoProvider.getUser().setPassword(subscriber.newPwd);
        }
       ResponseHelper.dispatch(responseHeader, emitter);
    }
}
