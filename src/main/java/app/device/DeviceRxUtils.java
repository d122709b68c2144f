/*
 * subscribe is the core: it moves the request onto the io scheduler, delivers on the main thread
 * and turns an error into a code through codeOf. subscribeSimple is a thin layer over subscribe
 * that reduces each outcome to a single int for a SimpleLoadListener. Any listener hears from a
 * request at most once.
 */
package app.device;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an SDK request on the io scheduler and hands its outcome to a listener on the main thread:
 * a value as a result with code 0, a failure as its code (the exception message when it is a
 * number, else -1).
 */
public class DeviceRxUtils {

    /**
     * For example, a message of " 404 " is trimmed to 404, while "timeout", a null message or a
     * null exception all give -1.
     */
    public static int codeOf(Throwable e) {
        if (e != null && e.getMessage() != null) {
            try {
                return Integer.parseInt(e.getMessage().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return -1;
    }

    /**
     * The done flag is shared by onNext and onError, so only the first event reaches the listener.
     * A stream that emits several values reports just the first, and an error after a value is
     * only logged. A stream that completes with no value never calls the listener.
     */
    public static <T> void subscribe(final LoadListener<T> listener, Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    private boolean done;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T t) {
                        if (!done) {
                            done = true;
                            listener.onResult(new QvResult<>(0, t));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("request failed: " + e);
                        if (!done) {
                            done = true;
                            listener.onResult(new QvResult<T>(codeOf(e)));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** For requests that give a result code: the code emitted, or the failure's code. */
    public static void subscribeSimple(final SimpleLoadListener listener, Observable<Integer> observable) {
        subscribe(new LoadListener<Integer>() {
            @Override
            public void onResult(QvResult<Integer> result) {
                // On success with a non-null value, the emitted integer itself is passed on.
                // Otherwise the result's code is passed, such as the one codeOf derived from a
                // failure.
                listener.onResult(result.retSuccess() && result.getResult() != null ? result.getResult() : result.getCode());
            }
        }, observable);
    }
}
