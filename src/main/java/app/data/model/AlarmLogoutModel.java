/*
 * Logs the client out of the alarm server for the configured client and account ids. It returns
 * the server's integer result as an Observable that subscribes on the IO scheduler. A failed
 * request is subscribed again at most three times, and only while the HTTP status of the error's
 * response is 404.
 */
package app.data.model;

import app.main.ui.media.contract.AlarmLogoutContract;
import app.util.Logger;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

import base.mvp.BaseModel;

public class AlarmLogoutModel extends BaseModel implements AlarmLogoutContract {

    @Override
    public Observable<Integer> logout() {
        return QvAlarmCore.getInstance().alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, SDKVariates.ACCOUNT_ID)
                .retry(3L, new Predicate<Throwable>() {
                    @Override
                    public boolean test(@NonNull Throwable throwable) throws Exception {
                        int code = ((HttpException) throwable).response().code();
                        Logger.log("retry错误: " + throwable.toString() + "; code = " + code);
                        // a 404 means the alarm session cookie is stale: clear it and retry
                        if (404 == code) {
                            CookieHelper.getInstance().clearAlarmCookie();
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
