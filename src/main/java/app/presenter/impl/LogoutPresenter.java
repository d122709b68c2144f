/*
 * Handles sign-out and shows the signed-in user's details. Logout shows a progress dialog, clears
 * the saved password, then calls the model. On success or on error it dismisses the dialog, starts
 * LoadingActivity and kills the app's own process.
 */
package app.presenter.impl;

import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import app.framework.mvp.base.BasePresenter;
import app.main.ui.media.contract.AlarmLogoutContract;
import app.main.ui.media.contract.LogoutPresenterContract;
import app.main.ui.media.contract.LogoutView;
import app.util.Logger;

import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.AppSettings;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LogoutPresenter extends BasePresenter<AlarmLogoutContract, LogoutView> implements LogoutPresenterContract {

    public LogoutPresenter(AlarmLogoutContract alarmLogoutContract, LogoutView logoutView) {
        super(alarmLogoutContract, logoutView);
    }

    /**
     * 退出登陆.
     */
    @Override
    public void logout() {
        getView().showProgressDialog();
        // The password is cleared before the server call, so it stays cleared even if logout
        // fails.
        AppSettings.getInstance().setPassword("");
        getModel().logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Integer integer) {
                        Logger.log("logout success:"+integer);
                        getView().dismissProgress();
                        context.startActivity(new Intent(context, LoadingActivity.class));
                        // The activity start is requested before the process is killed, so the
                        // order of these two lines matters.
                        Process.killProcess(Process.myPid());
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        Logger.log("logout fail:"+e.getMessage());
                        getView().dismissProgress();
                        context.startActivity(new Intent(context, LoadingActivity.class));
                        // A failed logout ends the same way as a successful one; only the log line
                        // differs.
                        Process.killProcess(Process.myPid());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showUser(User user) {
        if (user != null) {
            getView().setMobile(user.getMobile());
            getView().setUsername(user.getName());
            // An empty or null email is passed to the view as null, not as an empty string.
            if (TextUtils.isEmpty(user.getEmail())) {
                getView().setEmail(null);
            }else {
                getView().setEmail(user.getEmail());
            }
        } else {
            // With no user, all three fields are set to empty strings.
            getView().setEmail("");
            getView().setUsername("");
            getView().setMobile("");
        }
    }


}
