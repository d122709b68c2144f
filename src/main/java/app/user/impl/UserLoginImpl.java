/*
 * Logs in through DeviceManager.login rather than QvUserAuthCore directly, converting the
 * LoadListener result into an Observable delivered on the Android main thread. Code 0 is emitted
 * as the single value, followed by completion. Any other code becomes an ExtError error. The saved
 * account and password come from AppSettings, and the password is returned only while its remember
 * option is set.
 */
package app.user.impl;

import app.device.DeviceManager;
import app.user.api.UserLoginApi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import base.mvp.BaseModel;

public class UserLoginImpl extends BaseModel implements UserLoginApi {
    @Override
    public Observable<Integer> login(User user) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                DeviceManager.getInstance().login(user.getName(), user.getPassword(), new LoadListener<QvUser>() {
                    @Override
                    public void onResult(QvResult<QvUser> qvResult) {
                        // Only code 0 counts as success, even if a result object is present.
                        // Example: code -10014 reaches subscribers as an error carrying -10014,
                        // with no onNext.
                        if (qvResult.getCode() != 0) {
                            EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, qvResult.getCode()));
                        } else {
                            emitter.onNext(qvResult.getCode());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public String getSavedAccount() {
        return AppSettings.getInstance().getUsername();
    }

    @Override
    public String getSavedPassword() {
        // When the remember option is off, this returns an empty string rather than null, so
        // callers can fill a field with it directly.
        return AppSettings.getInstance().isRpChecked()
                ? AppSettings.getInstance().getPassword() : "";
    }
}
