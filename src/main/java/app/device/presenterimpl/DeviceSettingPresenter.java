/*
 * Drives the settings screen for one device, which setDevice() must supply before any other call.
 * loadDeviceInfo() fetches device info, polls the upgrade status when needed and fills the view.
 * It then moves on to loadSdCardState() whether the fetch succeeded or failed, as long as a view
 * is present. The three toggles send the inverse of the device's current flag and flip the local
 * flag only on success. setTimeZone() and deleteDevice() report their outcome to the view.
 */
package app.device.presenterimpl;

import app.device.DeviceNetworkClient;
import app.device.api.DeviceConfig;
import app.device.api.DeviceOptions;
import app.device.api.DeviceSettings;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.DeviceListManager;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.RefreshLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class DeviceSettingPresenter extends BasePresenter<DeviceSettings, DeviceConfig> implements DeviceOptions {

    /**
     * Read by every method here. The SD card state on it is written by loadSdCardState().
     */
    private Device device;

    public DeviceSettingPresenter(DeviceSettings deviceSettings, DeviceConfig deviceConfig) {
        super(deviceSettings, deviceConfig);
    }

    public void loadDeviceInfo() {
        // For an unbound device the view binds it straight away, and neither the device info nor the
        // SD card state is queried.
        if (!device.isBindDevice()) {
            getView().bindDevice();
            return;
        }
        // The stored name is shown before the fetch, so it is visible while loading.
        getView().setDeviceName(device.getDeviceName());
        getView().showLoading();
        // flatMap swaps each fetched info for either itself or the stream from
        // pollUpgradeStatus(), so onNext receives the polled result when the status is 1.
        getModel().loadDeviceInfo(device)
                .flatMap(new Function<Device, ObservableSource<Device>>() {
                    @Override
                    public ObservableSource<Device> apply(final Device info) throws Exception {
                        // Only upgrade status 1 needs the additional query
                        if (info.getUpgradeStatus() != 1) {
                            // Emits the info once and completes, so both branches return the same
                            // stream type.
                            return Observable.create((ObservableOnSubscribe<Device>) e -> {
                                e.onNext(info);
                                e.onComplete();
                            });
                        } else {
                            return getModel().pollUpgradeStatus(info);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Device>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Device info) {
                        // A null view means the screen is gone; the loading state and the SD card
                        // query are both skipped then.
                        if (getView() == null) return;
                        getView().hideLoading();

                        getView().reloadDevice();
                        // The toggles below and setTimeZone() show these values again when they change.
                        getView().showScreenFlip(info.isScreenFlip());
                        getView().showVideoSwitch(info.isVideoSwitch());
                        getView().showMotionDetection(info.isMotionDetection());
                        getView().showUpgradeStatus(info.getUpgradeStatus());
                        getView().showTimeZone(info.getTimeZone());//时区
                        getView().showSummerTime(info.isSummerTime());
                        RefreshLogger.log("查询设备信息完成");
                        // The SD card query follows the info query here instead of running
                        // alongside it.
                        loadSdCardState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        // After a failed info query the SD card state is still loaded, but only
                        // while a view exists.
                        if (getView() != null) {
                            getView().hideLoading();
                            loadSdCardState();
                        }
                        RefreshLogger.log("查询设备信息失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void deleteDevice() {
        getView().showLoading();
        Logger.info("删除设备--------");
        // The device leaves the shared DeviceListManager list only on success and only when a view
        // is present.
        getModel().removeDevice(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (getView() != null) {
                            getView().hideLoading();
                            DeviceListManager.getInstance().removeDevice(device);
                            getView().onDeviceDeleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        if (getView() != null) {
                            Logger.info("删除设备失败" + e.getMessage());
                            getView().hideLoading();
                            // Failure text is the delete-failed string, then ": ", then the
                            // exception message.
                            getView().showMessage(context.getString(R.string.key_alarm_delete_failed) + ": " +e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Shows the fetched state and also stores it on the device; the stored copy is set even with
     * no view attached.
     */
    public void loadSdCardState() {
        getModel().getStorageStatus(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String state) {
                        if (isViewAttached()) {
                            getView().showSdCardState(state);
                        }
                        device.setSdCardState(state);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // On error the device's stored state stays as it was, and the view
                            // shows the key_device_manager_no_sd_card string.
                            getView().showSdCardState(getView().getActivity().getString(R.string.key_device_manager_no_sd_card));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void toggleScreenFlip() {
        getView().showLoading();
        // Option 1 turns the setting on and 0 turns it off, always the inverse of the current
        // flag. The local flag flips only after a 0 result, whether or not a view is attached. The
        // two toggles below follow the same scheme.
        int option = !device.isScreenFlip() ? 1 : 0;
        getModel().setScreenFlip(device, option, ret -> {
            if (ret == 0) {
                // The flag is read again here, so a flag that was false sends 1 and becomes true
                // on a 0 result.
                device.setScreenFlip((!device.isScreenFlip()));
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showScreenFlip(device.isScreenFlip());
            } else {
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showToast(R.string.key_device_manager_fail_to_screen_flip);
            }
        });
    }

    public void toggleSummerTime() {
        getView().showLoading();
        int option = !device.isSummerTime() ? 1 : 0;
        getModel().setSummerTime(device, option, ret -> {
            if (ret == 0) {
                device.setSummerTime((!device.isSummerTime()));
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showSummerTime(device.isSummerTime());
            } else {
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showToast(R.string.key_general_setup_fail);
            }
        });
    }

    public void toggleVideoSwitch() {
        getView().showLoading();
        int option = !device.isVideoSwitch() ? 1 : 0;
        getModel().setVideoSwitch(device, option, (ret) -> {
            if (ret == 0) {
                device.setVideoSwitch((!device.isVideoSwitch()));
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showVideoSwitch(device.isVideoSwitch());
            } else {
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showToast(R.string.key_device_manager_video_fail_to_turn_off);
            }
        });
    }

    /**
     * Must precede every other method here, since each one reads device without a null check.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    public void setTimeZone(final String timeZone) {
        getView().showLoading();
        // Goes through the network client singleton, not the model. The time zone is not stored on
        // the device; only the view shows it. A failure appends ":" and the code, e.g. ":-2".
        DeviceNetworkClient.getInstance().setTimeZone(device.getCid(), timeZone, new SimpleLoadListener() {

            @Override
            public void onResult(int ret) {
                if (!isViewAttached()) return;
                getView().hideLoading();
                if (ret == 0) {
                    getView().showTimeZone(timeZone);
                } else {
                    getView().showMessage(context.getString(R.string.key_device_manager_time_zone_set_fail) + ":" + ret);
                }
            }
        });
    }
}
