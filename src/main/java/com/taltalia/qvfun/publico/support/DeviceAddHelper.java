/*
 * Finishes adding a camera in one of two ways. retryBind wraps DeviceManager.bindDevice in an
 * Observable that calls bindAttempt again on an io thread after each failure, until the attempts
 * run out. onLanConnected looks the device up in DeviceList, hands it and its LAN status to
 * DeviceManager, then syncs its clock.
 */
package com.taltalia.qvfun.publico.support;

import android.content.Context;

import app.device.add.impl.DeviceManager;
import app.module.lan.search.DeviceStatusManager;
import app.util.Logger;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * The last step of adding a camera that has joined the Wi-Fi: binding it to the account, or
 * connecting to it on the LAN.
 */
public class DeviceAddHelper {

    /**
     * Binds the camera to the cloud, trying again every intervalMs after a failure, at most times
     * attempts in all (a camera that has just joined the network may not be known yet). Emits 0
     * and completes on success; after the last failed attempt ends with an error whose message is
     * the result code.
     */
    public static Observable<Integer> retryBind(Context context, DeviceAddInfo info, int intervalMs, int times) {
        // Math.max makes a times value of 0 or less still mean one attempt.
        return Observable.create(emitter -> bindAttempt(info, intervalMs, Math.max(times, 1), emitter));
    }

    private static void bindAttempt(DeviceAddInfo info, int intervalMs, int left, ObservableEmitter<Integer> emitter) {
        // Checked before each attempt, so disposing stops further binds. A bind already sent still
        // runs, but the check inside the callback drops its result.
        if (emitter.isDisposed()) return;
        DeviceManager.getInstance().bindDevice(info, false, result -> {
            if (emitter.isDisposed()) return;
            if (result.getCode() == 0) {
                emitter.onNext(0);
                emitter.onComplete();
            } else if (left > 1) {
                Logger.debug("bind " + info.getUid() + " failed: " + result.getCode() + ", retry");
                // The next attempt is scheduled rather than called, so the callback thread is not
                // held during the wait and no call stack builds up across retries.
                Schedulers.io().scheduleDirect(() -> bindAttempt(info, intervalMs, left - 1, emitter),
                        intervalMs, TimeUnit.MILLISECONDS);
            } else {
                emitter.onError(new Exception(String.valueOf(result.getCode())));
            }
        });
    }

    /**
     * Called once the camera answered on the LAN and was stored as a LAN-added device: the SDK is
     * told its local address, and its clock is set from the phone.
     */
    public static void onLanConnected(Context context, DeviceAddInfo info) {
        Device device = DeviceList.getDevice(info.getUid());
        // A device missing from DeviceList gets no LAN connect and no time sync; the miss is only
        // logged.
        if (device == null) {
            Logger.error("lan device not listed: " + info.getUid());
            return;
        }
        // The status comes from the LAN search cache and may be null if the device has not been
        // seen; it is passed on as it is.
        DeviceManager.getInstance().connectDeviceToLan(device, DeviceStatusManager.getInstance().getStatus(device.getCid()));
        DeviceManager.getInstance().syncDeviceTimeQuietly(device);
    }
}
