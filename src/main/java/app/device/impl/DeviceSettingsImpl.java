/*
 * Device settings model built on DeviceNetworkClient and DeviceManager. Simple toggles forward the
 * cid and value to the client with the caller's listener. Reads and removal are wrapped in RxJava
 * Observables that start the request when subscribed. loadDeviceInfo and the upgrade poll update
 * the passed Device in place and emit that same object. Polling uses two instance fields, so
 * overlapping polls on one instance share them.
 */
package app.device.impl;

import android.text.TextUtils;

import base.mvp.BaseModel;
import app.device.DeviceManager;
import app.device.DeviceNetworkClient;
import app.device.api.DeviceSettings;
import lib.core.common.base.AppContext;
import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceSettingsImpl extends BaseModel implements DeviceSettings {
    /**
     * True while a status request is in flight, so the one-second ticks are dropped instead of
     * stacking requests; cleared when a reply arrives.
     */
    private boolean upgrading;
    /**
     * Counts status replies that report still upgrading; reset to 1 on each pollUpgradeStatus
     * call.
     */
    private int upgradeAttempts;
    
    @Override
    public void setScreenFlip(Device device, int state, SimpleLoadListener listener) {
        // Only state 1 turns flipping on; any other value is sent as off.
        boolean on = state == 1;
        DeviceNetworkClient.getInstance().setScreenFlip(device.getCid(), on, listener);
    }
    
    @Override
    public void setVideoSwitch(Device device, int state, SimpleLoadListener listener) {
        // Unlike setScreenFlip, the state goes to the client unchanged.
        DeviceNetworkClient.getInstance().setVideoSwitch(device.getCid(), state, listener);
    }
    
    @Override
    public Observable<Device> loadDeviceInfo(Device device) {
        return Observable.create(emitter -> DeviceNetworkClient.getInstance().getDeviceAllInfo(device.getCid(), new LoadListener<QvDeviceAllInfo>() {
            @Override
            public void onResult(QvResult<QvDeviceAllInfo> result) {
                // A failure becomes an error whose message is the code as text, for example code 5
                // gives "5", and the device is not modified.
                if (result.getCode() != 0) {
                    emitter.onError(new Exception(String.valueOf(result.getCode())));
                    return;
                }

                QvDeviceAllInfo allInfo = result.getResult();
                // Flip and video count as on only when their state is 1, and summer time only when
                // the string is "on".
                device.setScreenFlip(allInfo.getScreenFilpState() == 1);
                device.setVideoSwitch(allInfo.getVideoSwitchState() == 1);
                device.setMotionDetection(allInfo.isMotionDetectionEnabled());
                device.setMotionDetectionSensitivity(allInfo.getMotionDetectionSensitivity());
                device.setMotionDetectionRange(allInfo.getMotionDetectionRange());
                device.setMac(allInfo.getMac());
                device.setCurrentVersion(allInfo.getVersion());
                device.setCurrentVersionReleaseTime(allInfo.getReleaseDate());
                device.setDeviceType(allInfo.getModel());
                device.setTimeZone(allInfo.getTimeZone());
                device.setUpgradeStatus(allInfo.getUpgradeStatus());
                device.setLatestVersion(allInfo.getLatestVersion());
                device.setLatestVersion(allInfo.getLatestVersion());
                device.setSummerTime("on".equals(allInfo.getSummerTime()));

                // While a format is running, the formatting text replaces the usage text.
                if (allInfo.isFormatting()) {//格式化中，给出相应提示
                    device.setSdCardState(AppContext.getContext().getString(R.string.key_device_manager_format_sd_formatting));
                } else {
                    device.setSdCardState(app.device.add.impl.DeviceManager.getStorageStatusText(allInfo, device));
                }
                // Ability data is replaced only when the new value is non-empty, so an empty value
                // keeps the previous ability info.
                if (!TextUtils.isEmpty(allInfo.getDevAbility())) {
                    device.setTransparentBasedata(allInfo.getDevAbility());
                    device.resetAbilityInfo();
                }
                
                emitter.onNext(device);
                emitter.onComplete();
            }
        }));
    }
    
    @Override
    public void setSummerTime(Device device, int option, SimpleLoadListener listener) {
        DeviceNetworkClient.getInstance().setSummerTime(device.getCid(), option, listener);
    }
    
    @Override
    public Observable<Device> pollUpgradeStatus(Device device) {
        // The fields are reset when this method is called, not when the Observable is subscribed.
        upgrading = false;
        upgradeAttempts = 1;

        return Observable.create(emitter -> {
            // 每秒轮询一次，上一次请求未返回时跳过
            Observable.interval(1, TimeUnit.SECONDS)
                    .filter(interval -> !upgrading)
                    .flatMap(interval -> {
                        // Set before the request goes out so that ticks arriving before the reply
                        // are filtered out.
                        upgrading = true;
                        // Each tick's request emits one status on code 0; any other code errors,
                        // which ends the interval and reaches the outer emitter through onError.
                        return Observable.create((ObservableOnSubscribe<QvDeviceUpgradeStatusInfo>) retryEmitter -> DeviceNetworkClient.getInstance().getUpgradeStatus(device.getCid(), new LoadListener<QvDeviceUpgradeStatusInfo>() {
                            @Override
                            public void onResult(QvResult<QvDeviceUpgradeStatusInfo> result) {
                                if (result.getCode() == 0) {
                                    retryEmitter.onNext(result.getResult());
                                    retryEmitter.onComplete();
                                } else {
                                    retryEmitter.onError(new Exception(String.valueOf(result.getCode())));
                                }
                            }
                        }));
                    })
                    .subscribe(new Observer<QvDeviceUpgradeStatusInfo>() {
                        private Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            this.disposable = d;
                            // Disposing the outer subscription also disposes the interval,
                            // stopping further polls.
                            emitter.setDisposable(d);
                        }

                        @Override
                        public void onNext(QvDeviceUpgradeStatusInfo info) {
                            Logger.debug("device upgrade status " + upgradeAttempts + " : " + info.getStatus());
                            upgrading = false;

                            // 仍在升级中时继续轮询，超过次数后停止轮询，返回当前状态
                            if (info.getStatus() == 1 && upgradeAttempts <= 3) {
                                // Replies of status 1 at counts 1, 2 and 3 raise the count to 4,
                                // so the fourth status-1 reply, or any other status sooner, ends
                                // polling.
                                upgradeAttempts++;
                            } else {
                                // 停止轮询
                                disposable.dispose();
                                // Polling is already disposed here, so the final status, version
                                // and time are written once and the device is emitted once.
                                device.setUpgradeStatus(info.getStatus());
                                device.setLatestVersion(info.getVersion());
                                device.setLatestVersionReleaseTime(info.getTime());
                                emitter.onNext(device);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            EmitterUtils.onError(emitter, error);
                        }

                        @Override
                        public void onComplete() {
                            
                        }
                    });
        });
    }

    @Override
    public Observable<String> getStorageStatus(Device device) {
        // Waits three seconds on the io scheduler, then makes a single info request.
        return Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(aLong -> Observable.create(emitter -> {
                    DeviceNetworkClient.getInstance().getDeviceAllInfo(device.getCid(), result -> {
                        if (result.getCode() != 0) {
                            // A failed lookup completes without a value, so subscribers see an
                            // empty stream rather than an error.
                            emitter.onComplete();
                            return;
                        }
                        QvDeviceAllInfo allInfo = result.getResult();
                        if (allInfo.isFormatting()) {
                            emitter.onNext(AppContext.getContext().getString(R.string.key_device_manager_format_sd_formatting));
                            emitter.onComplete();
                        } else {
                            emitter.onNext(app.device.add.impl.DeviceManager.getStorageStatusText(allInfo, device));
                            emitter.onComplete();
                        }
                    });
                }));
    }

    @Override
    public Observable<Integer> removeDevice(Device device) {
        // A device not bound to the server is deleted locally with no network call; both paths
        // emit 0 on success.
        if (!device.isBindToServer()) {
            return Observable.create(emitter -> {
                device.delete();
                // Also removed from the shared static device list.
                DeviceList.mList.remove(device);
                emitter.onNext(0);
                emitter.onComplete();
            });
        }
        return Observable.create(emitter -> DeviceManager.getInstance().removeDevice(device.getCid(), code -> {
            if (code == 0) {
                device.delete();
                DeviceList.mList.remove(device);
                emitter.onNext(0);
                emitter.onComplete();
            } else {
                // On a non-zero code the device stays local and the code goes to the subscriber as
                // an error.
                EmitterUtils.onError(emitter, code);
            }
        }));
    }
}
