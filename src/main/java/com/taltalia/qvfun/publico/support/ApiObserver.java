/*
 * Base RxJava Observer for API calls. Subclasses implement onNext and the ExtError form of
 * onError, while subscription and completion do nothing unless overridden.
 */
package com.taltalia.qvfun.publico.support;

import android.content.Context;

import com.taltalia.publico.utils.EmitterUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.util.Logger;

/**
 * 接口请求的Observer：错误统一转成EmitterUtils.ExtError交给onError(ExtError)
 */
public abstract class ApiObserver<T> implements Observer<T> {

    protected final Context context;

    public ApiObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onError(Throwable e) {
        Logger.error("ApiObserver: onError " + e);
        onError(ErrorMessageHelper.toExtError(e));
    }

    /**
     * Receives the code that getErrorMessage turns into text; for example, IOException arrives as
     * CODE_NETWORK.
     */
    public abstract void onError(EmitterUtils.ExtError extError);

    @Override
    public void onComplete() {
    }
}
