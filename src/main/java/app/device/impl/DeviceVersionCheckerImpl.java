/*
 * Checks a device's latest firmware and starts an upgrade by passing the device's cid straight to
 * DeviceNetworkClient.
 */
package app.device.impl;

import base.mvp.BaseModel;
import app.device.DeviceNetworkClient;
import app.device.api.DeviceVersionChecker;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;

public class DeviceVersionCheckerImpl extends BaseModel implements DeviceVersionChecker {

    @Override
    public void checkLatestVersion(Device device, LoadListener<QvDeviceLatestVersionInfo> listener) {
        // The caller's listener receives the client's result directly.
        DeviceNetworkClient.getInstance().getLatestVersion(device.getCid(), listener);
    }

    @Override
    public QvObservable upgradeDevice(Device device, QvProgressCallBack callback) {
        // Returns the client's QvObservable unchanged; progress goes to the callback.
        return DeviceNetworkClient.getInstance().upgrade(device.getCid(), callback);
    }
}
