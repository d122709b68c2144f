/*
 * Polls DeviceStatusManager for one uid on an io thread and reports once the device is found or
 * the wait ends. A 500 ms interval copies the cached state into one shared QvDeviceOnlineStatus
 * and, on every fourth tick without a result, asks QvCore to look for the uid again. The create
 * block sleeps in 200 ms steps until that object's state goes above 0, the deadline passes or the
 * subscriber disposes.
 */
package com.taltalia.qvfun.publico.support;

import app.module.lan.search.DeviceStatusManager;
import app.util.Logger;

import com.taltalia.core.QvCore;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Watches a device that is being added until it shows up, on the LAN or online.
 */
public class DeviceOnlineChecker {

    private static final long DEFAULT_WAIT_MS = 10000;

    /**
     * Emits one status object for the uid, on an io thread, as soon as the device shows up (a state
     * above 0), or with state 0 after 10 s. The object stays up to date while the subscriber holds
     * on to it (inside onNext), so a subscriber may also wait in a loop for getStatus() to leave 0.
     */
    public static Observable<QvDeviceOnlineStatus> queryStatus(final String uid) {
        return watch(uid, -1, DEFAULT_WAIT_MS);
    }

    /**
     * The same, with a LAN search of searchMode rounds (one a second) started first; waits as long
     * as that search runs.
     */
    public static Observable<QvDeviceOnlineStatus> queryStatus(final String uid, final int searchMode) {
        // A searchMode of 0 or less waits the default 10 s, while 15 rounds wait 15000 ms. Mode 0
        // is still passed to setSearchMode; only the -1 from the other overload skips it.
        return watch(uid, searchMode, searchMode > 0 ? searchMode * 1000L : DEFAULT_WAIT_MS);
    }

    private static Observable<QvDeviceOnlineStatus> watch(final String uid, final int searchMode, final long waitMs) {
        return Observable.<QvDeviceOnlineStatus>create(emitter -> {
            if (searchMode >= 0) {
                DeviceStatusManager.getInstance().setSearchMode(searchMode);
            }
            // Starts at state 0, so the wait loop keeps going until polling copies in a found
            // state.
            final QvDeviceOnlineStatus status = new QvDeviceOnlineStatus(uid, 0);
            Disposable watcher = Observable.interval(0, 500, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(tick -> {
                        // Once a state is found, later ticks do nothing, so the object keeps the
                        // first found state.
                        if (status.getStatus() > 0) return;
                        QvDeviceOnlineStatus found = DeviceStatusManager.getInstance().getStatus(uid);
                        if (found != null && found.getStatus() > 0) {
                            Logger.debug("device found: " + uid + " status " + found.getStatus());
                            status.setStatus(found.getStatus());
                        } else if (tick % 4 == 0) {
                            // asks the SDK to look for it again; later ticks read the cache
                            QvCore.getInstance().addQuery(uid);
                        }
                    }, e -> Logger.error(e));
            // Disposing the emitter also stops the poller, which happens too once onComplete runs.
            emitter.setDisposable(watcher);
            long deadline = System.currentTimeMillis() + waitMs;
            // Sleeping in 200 ms steps keeps the delay between a found state and the emission
            // short and lets disposal end the wait.
            while (status.getStatus() <= 0 && System.currentTimeMillis() < deadline && !emitter.isDisposed()) {
                Thread.sleep(200);
            }
            // A disposed subscriber gets nothing. Otherwise, a state of 0 after the deadline means
            // the device was not found.
            if (emitter.isDisposed()) return;
            emitter.onNext(status);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
