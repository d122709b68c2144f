/*
 * Subclasses reach DeviceRxUtils only through these two protected methods, which add nothing of
 * their own and pass the listener and the stream straight on.
 */
package app.device.base;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import app.device.DeviceRxUtils;

import io.reactivex.Observable;

/**
 * Base of the device settings: runs a device request and reports it to the caller's listener on
 * the main thread.
 */
public abstract class BaseDeviceSettings {

    /** The code the request gives (or the failure's code) goes to the listener. */
    protected void subscribeSimple(SimpleLoadListener listener, Observable<Integer> observable) {
        // On success the emitted Integer is passed on; otherwise codeOf turns the failure into the
        // code.
        DeviceRxUtils.subscribeSimple(listener, observable);
    }

    /** The value the request gives (code 0), or the failure's code, goes to the listener. */
    protected <T> void subscribeResult(LoadListener<T> listener, Observable<T> observable) {
        // Only the first emission reaches the listener.
        DeviceRxUtils.subscribe(listener, observable);
    }
}
