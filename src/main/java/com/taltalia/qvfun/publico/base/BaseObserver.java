/*
 * Observer base that logs completion and error events, keeps no Disposable, and leaves onNext to
 * subclasses.
 */
package com.taltalia.qvfun.publico.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.util.Logger;

/**
 * @Description 打印完成和错误日志的Observer基类
 */
public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        Logger.info("MyObserver: onComplete");
    }

    @Override
    public void onError(Throwable e) {
        // Only the exception message is logged, so a null message prints as "null" and no stack
        // trace is logged.
        Logger.error("MyObserver: onError " + e.getMessage());
    }
}
