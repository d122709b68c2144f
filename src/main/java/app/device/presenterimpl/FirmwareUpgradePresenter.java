/*
 * Checks a device's firmware versions and runs an upgrade, relaying progress to the view.
 * checkVersion() records the device and queries the latest version when needed. upgrade() starts
 * the upgrade with this presenter as the progress callback and keeps the returned handle.
 * onProgress(), onSuccess() and onFail() update the view, and onDestroy() stops an unfinished
 * upgrade through that handle.
 */
package app.device.presenterimpl;

import android.text.TextUtils;

import app.device.api.DeviceMaintenance;
import app.device.api.DeviceUpgradeView;
import app.device.api.DeviceVersionChecker;

import app.framework.mvp.base.BasePresenter;
import lib.core.common.util.DelayedTasks;
import app.util.Logger;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;

public class FirmwareUpgradePresenter extends BasePresenter<DeviceVersionChecker, DeviceUpgradeView> implements DeviceMaintenance, QvProgressCallBack {

    /**
     * Handle of the running upgrade; null until upgrade() runs.
     */
    private QvObservable upgradeObservable;
    private Device device;

    public FirmwareUpgradePresenter(DeviceVersionChecker deviceVersionChecker, DeviceUpgradeView deviceUpgradeView) {
        super(deviceVersionChecker, deviceUpgradeView);
    }

    @Override
    public void checkVersion(Device device) {
        this.device = device;
        // The latest version is queried only when either version string is empty. showVersions() is
        // called in every path, including a failed query.
        if (TextUtils.isEmpty(device.getCurrentVersion()) || TextUtils.isEmpty(device.getLatestVersion())) {
            getView().showLoading();
            getModel().checkLatestVersion(device, result -> {
                if (!isViewAttached()) return;
                getView().hideLoading();
                if (result.retSuccess()) {
                    QvDeviceLatestVersionInfo latestInfo = result.getResult();
                    // A successful query with no body leaves the stored latest values as they
                    // were.
                    if (latestInfo != null) {
                        device.setLatestVersion(latestInfo.getVersion());
                        device.setLatestVersionReleaseTime(latestInfo.getReleaseTime());
                    }
                    getView().showVersions();
                } else {
                    getView().showVersions();
                    getView().showMessage("查询最新版本失败: " + result.getCode());
                }
            });
        } else getView().showVersions();
    }

    @Override
    public void upgrade() {
        // upgrade() depends on checkVersion() having set the device; with no latest version
        // nothing is sent.
        if (TextUtils.isEmpty(device.getLatestVersion())) {
            getView().showMessage("无最新版本");
            return;
        }
        getView().showLoading();
        upgradeObservable = getModel().upgradeDevice(device, this);
    }

    private void stop() {
        // Only a handle that is still running is stopped and cleared; an already stopped one stays
        // referenced.
        if (upgradeObservable != null && !upgradeObservable.isStop()) {
            upgradeObservable.stop();
            upgradeObservable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    @Override
    public void onProgress(int progress) {
        if (!isViewAttached()) return;
        // Loading is hidden at the first progress report, and after that only the progress value
        // changes.
        getView().hideLoading();
        getView().showUpgradeProgress(progress);
    }

    @Override
    public void onSuccess() {
        // If the view is already gone, nothing is scheduled and the device keeps its old version
        // values.
        if (!isViewAttached()) return;
        // The current version and release time take the latest values, and the upgrade status
        // becomes 5, only once the delayed task runs; the screen is redrawn only if still open.
        DelayedTasks.schedule(60, () -> {
            device.setCurrentVersionReleaseTime(device.getLatestVersionReleaseTime());
            device.setCurrentVersion(device.getLatestVersion());
            device.setUpgradeStatus(5);
            if (!isViewAttached()) return;
            getView().showVersions();
            getView().onUpgradeSuccess();
        });
    }

    @Override
    public void onFail(int ret) {
        Logger.debug("upgrade fail :" + ret);
            if (!isViewAttached()) return;
            getView().hideLoading();
            getView().onUpgradeFailed();
    }
}
