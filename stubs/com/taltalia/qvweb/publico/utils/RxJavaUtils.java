/*
 * Stand-in for the camera maker's SDK: small RxJava helpers to run a piece of code on the main
 * thread, at once or after a delay.
 */
package com.taltalia.qvweb.publico.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class RxJavaUtils {

    public interface WaitCallBack {
        void onWait();
    }

    /** Runs callBack on the main thread after delayMs milliseconds (0: as soon as it can). */
    public static Disposable Wait(long delayMs, final WaitCallBack callBack) {
        return Observable.timer(Math.max(0L, delayMs), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> callBack.onWait(), error -> log("Wait: " + error));
    }

    /** Runs callBack on the main thread (posted, even when called there). */
    public static Disposable RunOnMainThread(final WaitCallBack callBack) {
        return AndroidSchedulers.mainThread().scheduleDirect(callBack::onWait);
    }

    private static void log(String text) {
        try {
            android.util.Log.w("RxJavaUtils", text);
        } catch (RuntimeException | LinkageError e) {
            System.out.println("RxJavaUtils: " + text);
        }
    }
}
