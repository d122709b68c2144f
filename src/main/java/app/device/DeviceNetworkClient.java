/*
 * Each public method resolves the cid to a QvDevice through toQvDevice. When none is found it
 * reports ERROR_NO_DEVICE to the listener and stops; otherwise it passes the record and the
 * caller's listener to DeviceControl or QvDeviceCore. The long tasks, card format and firmware
 * upgrade, start with a request whose result code watchAfterStart checks. On code 0, watchProgress
 * polls a progress call on an io thread and reports on the main thread until progress reaches 100
 * or the QvObservable handle is stopped. The client is a lazy singleton whose only state is the
 * control instance.
 */
package app.device;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.device.control.DeviceControl;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's requests to a device, by the device's cid: the record of the device is made from the
 * app's device list (its credentials) and the SDK's cache, and the request goes to the device
 * controls. Results come on the main thread; a device the app does not know gets -10004.
 */
public class DeviceNetworkClient {

    /**
     * find reports this code to the listener before any device call is made.
     */
    public static final int ERROR_NO_DEVICE = -10004;

    /**
     * Poll periods: format progress every 500 ms, upgrade progress every second.
     */
    private static final long FORMAT_POLL_MS = 500;
    private static final long UPGRADE_POLL_MS = 1000;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final DeviceNetworkClient INSTANCE = new DeviceNetworkClient();
    }

    public static DeviceNetworkClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final DeviceControl control = DeviceControl.getInstance();

    private DeviceNetworkClient() {
    }

    /** The device record for a request: the app's credentials over what the SDK knows of it. */
    QvDevice toQvDevice(String cid) {
        if (cid == null) {
            return null;
        }
        // DeviceCache is keyed by umid and is looked up here with the cid, so a cached record is
        // found only when the two strings are equal.
        QvDevice cached = DeviceCache.getDevice(cid);
        Device device = DeviceList.contains(cid) ? DeviceList.getDevice(cid) : null;
        // A device missing from the app's list falls back to the cached record as it is, which is
        // null when neither source knows the cid.
        if (device == null) {
            return cached;
        }
        // Name and address come from the app's list. Password, protocol, channel count and cloud
        // type come only from the cache, so a device not in the cache keeps whatever parseQvDevice
        // set for them.
        QvDevice qvDevice = device.parseQvDevice();
        qvDevice.setDevName(device.getDeviceName());
        qvDevice.setUsername(device.getUsername());
        qvDevice.setIp(device.getIp());
        qvDevice.setPort(device.getPort());
        qvDevice.setCgiPort(device.getCgiPort());
        if (cached != null) {
            qvDevice.setPassword(cached.getPassword());
            qvDevice.setProtocolType(cached.getProtocolType());
            qvDevice.setChannelNum(cached.getChannelNum());
            qvDevice.setCloudType(cached.getCloudType());
            // The auth code from the app's list wins unless it is null or empty.
            if (qvDevice.getAuthCode() == null || qvDevice.getAuthCode().isEmpty()) {
                qvDevice.setAuthCode(cached.getAuthCode());
            }
        }
        return qvDevice;
    }

    /** The device record of cid; null after the listener was told ERROR_NO_DEVICE. */
    private QvDevice find(String cid, SimpleLoadListener listener) {
        QvDevice device = toQvDevice(cid);
        if (device == null) {
            // The listener is called synchronously on the caller's thread, before find returns.
            listener.onResult(ERROR_NO_DEVICE);
        }
        return device;
    }

    private <T> QvDevice find(String cid, LoadListener<T> listener) {
        // Wraps the typed listener so that both overloads share the same not-found handling.
        return find(cid, (SimpleLoadListener) code -> listener.onResult(new QvResult<T>(code)));
    }

    public void getRecordList(String cid, QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            // The boolean is true only when the merged record's protocol type is 0, and that type
            // is taken from the SDK cache in toQvDevice.
            control.searchRecord(device, device.getProtocolType() == 0, param, listener);
        }
    }

    /** The alarm recordings that match the search (for an alarm message's video). */
    public void searchMedia(String cid, QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            control.searchAlarmRecord(device, param, listener);
        }
    }

    /**
     * Sets the device's clock to the phone's. A device that is not reached through the cloud must
     * be on the phone's network.
     */
    public void syncTime(String cid, final boolean isCloud, SimpleLoadListener listener) {
        final QvDevice device = find(cid, listener);
        if (device != null) {
            // The flag passed is the inverse of isCloud. The phone's clock is read at call time,
            // in milliseconds.
            DeviceRxUtils.subscribeSimple(listener,
                    QvDeviceCore.getInstance().syncTime(device, System.currentTimeMillis(), !isCloud));
        }
    }

    /** 0 when the password opens the device at ip:port, 401 when it does not, else -1. */
    public void checkConnectable(String ip, int port, String password, SimpleLoadListener listener) {
        // There is no cid lookup, so this works for a device the app has not added.
        control.verifyDeviceSecret(ip, port, password, listener);
    }

    /**
     * Hotspot set-up: gives the device the home Wi-Fi's ssid and password (the device answers
     * while the phone is on its hotspot); the auth code opens it.
     */
    public void setWifiInfo(String uid, String authCode, String ssid, String password,
                                       final SimpleLoadListener listener) {
        // Only the result code is logged and passed on; the rest of QvSetWifiRetInfo is not used.
        control.setWifiInfo(uid, authCode, ssid, password, new LoadListener<QvSetWifiRetInfo>() {
            @Override
            public void onResult(QvResult<QvSetWifiRetInfo> result) {
                LogUtil.i("set wifi: " + result.getCode());
                listener.onResult(result.getCode());
            }
        });
    }

    public void setTimeZone(String cid, String timeZone, SimpleLoadListener listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            control.setTimeZone(device, timeZone, listener);
        }
    }

    public void setMotionDetection(String cid, boolean enabled, int sensitivity, SimpleLoadListener listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            // Only enabled and sensitivity are given; the third QvAlarmConfig argument is null.
            control.setMotionDetectionSensitivity(device, new QvAlarmConfig(enabled, sensitivity, null), listener);
        }
    }

    public void getDeviceAllInfo(String cid, LoadListener<QvDeviceAllInfo> listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            control.getDeviceAllInfo(device, listener);
        }
    }

    /** Changes the device's auth code from oldCode to newCode. */
    public void modifyAuthCode(String cid, String oldCode, String newCode, SimpleLoadListener listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            // The argument order is new, old, new: newCode fills both the first and the third
            // positions.
            control.modifyOuterAuthCode(device, newCode, oldCode, newCode, listener);
        }
    }

    public void setScreenFlip(String cid, boolean on, SimpleLoadListener listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            // true maps to 1 and false to 0.
            control.setScreenFlipState(device, on ? 1 : 0, listener);
        }
    }

    public void setVideoSwitch(String cid, int state, SimpleLoadListener listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            control.setVideoSwitchState(device, state, listener);
        }
    }

    /** Summer time: 1 on, else off. */
    public void setSummerTime(String cid, int option, SimpleLoadListener listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            // Only option 1 enables summer time; 0, 2 or any other value disables it.
            control.setSummerTimeEnabled(device, option == 1, listener);
        }
    }

    public void getUpgradeStatus(String cid, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            control.getUpgradeStatus(device, listener);
        }
    }

    public void getLatestVersion(String cid, LoadListener<QvDeviceLatestVersionInfo> listener) {
        QvDevice device = find(cid, listener);
        if (device != null) {
            control.getLatestVersion(device, listener);
        }
    }

    /**
     * Formats a card of the device and reports its progress until it is done (onSuccess) or the
     * device cannot be asked any more (onFail with the code).
     */
    public void formatSdCard(String cid, final int cardId, final QvProgressCallBack callBack) {
        // A device that is not found is reported through onFail with ERROR_NO_DEVICE, because the
        // method reference is adapted to a SimpleLoadListener.
        final QvDevice device = find(cid, callBack::onFail);
        if (device == null) {
            return;
        }
        // The handle exists only inside this call, so format polling ends only at 100 or on an
        // error.
        control.formatTfCard(device, cardId, watchAfterStart(() -> control.getTfCardFormatProgress(device, cardId),
                FORMAT_POLL_MS, callBack, new QvObservable()));
    }

    /**
     * Upgrades the device to the latest firmware offered and reports the progress until it is done;
     * the returned handle stops the reports.
     */
    public QvObservable upgrade(String cid, final QvProgressCallBack callBack) {
        // The handle is returned even when the device is not found, so callers always get a
        // non-null value.
        final QvObservable handle = new QvObservable();
        final QvDevice device = find(cid, callBack::onFail);
        if (device == null) {
            return handle;
        }
        // The handle is shared with the watcher, so stopping it before the start result arrives
        // skips every callback.
        control.upgradeDevice(device, watchAfterStart(() -> control.getUpgradeProgress(device), UPGRADE_POLL_MS,
                callBack, handle));
        return handle;
    }

    /** The task's start result: a failure goes to callBack, success starts watching its progress. */
    private SimpleLoadListener watchAfterStart(final Callable<Integer> progress, final long periodMs,
                                              final QvProgressCallBack callBack, final QvObservable handle) {
        return code -> {
            // A stopped handle swallows the start result, including a failure, so callBack hears
            // nothing.
            if (handle.isStop()) {
                return;
            }
            // Any non-zero start code is a failure, and no polling begins.
            if (code != 0) {
                callBack.onFail(code);
                return;
            }
            watchProgress(progress, periodMs, callBack, handle);
        };
    }

    /** Asks for the progress every period (off the main thread) and reports it on the main thread. */
    private void watchProgress(final Callable<Integer> progress, long periodMs, final QvProgressCallBack callBack,
                               final QvObservable handle) {
        // The initial delay is 0, so the first progress read is immediate; the Callable runs on
        // the io scheduler and its results are delivered on the main thread.
        Observable.interval(0, periodMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(tick -> progress.call())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    private Disposable disposable;
                    // Starts at -1 so that the first reading, even 0, is always reported.
                    private int last = -1;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onNext can end the interval. It is also handed to the
                        // handle through setDisposable.
                        disposable = d;
                        handle.setDisposable(d);
                    }

                    @Override
                    public void onNext(Integer value) {
                        if (handle.isStop()) {
                            return;
                        }
                        // Negative readings count as 0, so a device that returns -1 shows 0 and
                        // polling continues.
                        int p = Math.max(0, value);
                        // Repeated values are dropped: readings 10, 10, 35 give onProgress(10) and
                        // then onProgress(35).
                        if (p != last) {
                            last = p;
                            callBack.onProgress(p);
                        }
                        // Any reading at or above 100 finishes the task. A reading of 100 gives
                        // onProgress(100), then the interval is disposed and onSuccess is called
                        // once.
                        if (p >= 100) {
                            disposable.dispose();
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stopped handle also suppresses the error report.
                        if (!handle.isStop()) {
                            // An exception thrown by the progress call ends the stream. An
                            // IOException is turned into a code by DeviceRxUtils.codeOf; anything
                            // else is reported as -1.
                            callBack.onFail(e instanceof IOException ? DeviceRxUtils.codeOf(e) : -1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
