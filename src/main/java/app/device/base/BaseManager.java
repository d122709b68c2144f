/*
 * Subclasses wrap each SDK request in runWithLogin. It first waits for QvCore to be connected,
 * unless in local mode, then makes sure a user is signed in, and then calls the UserLoginCallback
 * with that user. Each failure goes to the caller's listener instead of the callback. findDevice
 * builds on this, and one static main-thread Handler serves both the retries and notifyResult.
 */
package app.device.base;

import android.os.Handler;
import android.os.Looper;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

import app.device.DeviceCache;
import app.device.UserSessionManager;
import app.device.control.DeviceRepositoryImpl;

/**
 * Base of the SDK's managers: runs a request once a user is signed in (signing in with the kept
 * credentials when needed), finds devices by umid, and reports results on the main thread.
 */
public abstract class BaseManager {

    /** The core is not connected to the server (the phone does not reach the internet). */
    public static final int ERROR_NOT_CONNECTED = -10002;

    /**
     * One handler on the main looper, shared by all managers; it times the retries and carries
     * notifyResult's posts.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * No retries and sign-in required, so a disconnected core fails at once.
     */
    protected void runWithLogin(LoadListener<?> listener, UserLoginCallback callback) {
        runWithLogin(listener, callback, true, 0, 1);
    }

    /**
     * Runs the step once the core is connected: when it is not, it tries again retry times,
     * retryDelay seconds apart, then reports ERROR_NOT_CONNECTED. With needLogin and nobody signed
     * in, it signs in with the kept credentials first; a failed sign-in reports its code.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void runWithLogin(final LoadListener listener, final UserLoginCallback callback,
                                final boolean needLogin, final int retry, final int retryDelay) {
        if (!SDKVariates.localMode && !QvCore.getInstance().isConnected()) {
            if (retry > 0) {
                // Example: with retry 2 and retryDelay 3, the connection is checked at 0 s, 3 s
                // and 6 s, and ERROR_NOT_CONNECTED is reported after the third check. A retryDelay
                // of 0 or less waits 1 second.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Retries run on the main thread, so the callback may run there even when
                        // the first call came from another thread.
                        runWithLogin(listener, callback, needLogin, retry - 1, retryDelay);
                    }
                }, Math.max(1, retryDelay) * 1000L);
            } else {
                LogUtil.i("core not connected");
                listener.onResult(new QvResult(ERROR_NOT_CONNECTED));
            }
            return;
        }
        QvUser user = UserSessionManager.getInstance().getUser();
        // With needLogin false, the callback runs even when nobody is signed in, so it may receive
        // null.
        if (user != null || !needLogin) {
            callback.onLoggedIn(user);
            return;
        }
        UserSessionManager.getInstance().autoLogin(new LoadListener<QvUser>() {
            @Override
            public void onResult(QvResult<QvUser> result) {
                if (result.retSuccess()) {
                    callback.onLoggedIn(result.getResult());
                } else {
                    // Only the failed sign-in's code passes on, with no value, whatever type the
                    // listener expects.
                    listener.onResult(new QvResult(result.getCode()));
                }
            }
        });
    }

    protected void runWithLogin(SimpleLoadListener listener, UserLoginCallback callback) {
        runWithLogin(toLoadListener(listener), callback, true, 0, 1);
    }

    protected void runWithLogin(SimpleLoadListener listener, UserLoginCallback callback, int retry) {
        runWithLogin(toLoadListener(listener), callback, true, retry, 1);
    }

    protected void runWithLogin(SimpleLoadListener listener, UserLoginCallback callback, boolean needLogin, int retry) {
        runWithLogin(toLoadListener(listener), callback, needLogin, retry, 1);
    }

    /**
     * Drops the value and passes only the code, so a SimpleLoadListener receives -10002 for
     * ERROR_NOT_CONNECTED or the code of a failed sign-in.
     */
    private static LoadListener<Object> toLoadListener(final SimpleLoadListener listener) {
        return new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                listener.onResult(result.getCode());
            }
        };
    }

    /**
     * Finds a device by umid: in the cache, else in the signed-in account's device list (which
     * fills the cache). Code 0 with no device when it is in neither.
     */
    protected void findDevice(final String umid, final LoadListener<QvDevice> listener) {
        // A cached device is answered at once, on the calling thread, without checking the
        // connection or signing in.
        QvDevice device = DeviceCache.getDevice(umid);
        if (device != null) {
            listener.onResult(new QvResult<>(0, device));
            return;
        }
        runWithLogin(listener, new UserLoginCallback() {
            @Override
            public void onLoggedIn(QvUser user) {
                // The fetched list itself is ignored; on success the device is read again from
                // DeviceCache.
                DeviceRepositoryImpl.getInstance().getDeviceList(new LoadListener<List<QvDevice>>() {
                    @Override
                    public void onResult(QvResult<List<QvDevice>> result) {
                        if (!result.retSuccess()) {
                            listener.onResult(new QvResult<QvDevice>(result.getCode()));
                            return;
                        }
                        // When the umid is missing from the account's list, the result has code 0
                        // and a null value, so callers must check the value and not only the code.
                        listener.onResult(new QvResult<>(0, DeviceCache.getDevice(umid)));
                    }
                });
            }
        });
    }

    /** Hands the result to the listener on the main thread. */
    protected <T> void notifyResult(final LoadListener<T> listener, final QvResult<T> result) {
        // On the main thread the listener runs synchronously; from any other thread it is posted
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onResult(result);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        }
    }
}
