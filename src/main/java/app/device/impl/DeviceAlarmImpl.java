/*
 * Handles a device's alarm status and motion-detection settings. Alarm status goes through
 * DeviceManager and, on success, is copied into the device's own DeviceAlarmState.
 * Motion-detection calls go straight to DeviceNetworkClient with the device's cid. Every result
 * reaches the caller as a single code on the listener.
 */
package app.device.impl;

import base.mvp.BaseModel;
import app.device.DeviceManager;
import app.device.DeviceNetworkClient;
import app.device.api.DeviceAlarmControl;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public class DeviceAlarmImpl extends BaseModel implements DeviceAlarmControl {

    @Override
    public void loadAlarmState(Device device, SimpleLoadListener listener) {
        DeviceManager.getInstance().queryAlarmStatus(device.getCid(), result -> {
            // A non-zero code is passed on as is, and the device's alarm state is left untouched.
            if (result.getCode() != 0) {
                listener.onResult(result.getCode());
                return;
            }
            QvAlarmStatus qvAlarmStatus = result.getResult();
            DeviceAlarmState alarmState = device.getDeviceAlarmState();
            alarmState.setData(qvAlarmStatus.getDetail());
            // The device's alarm state is refreshed in place before success (0) is reported.
            alarmState.updateDeviceData();
            listener.onResult(0);
        });
    }

    @Override
    public void setMotionSensitivity(Device device, int sensitivity, SimpleLoadListener listener) {
        // Enabled is always sent as true here, so changing the sensitivity also turns motion
        // detection on.
        DeviceNetworkClient.getInstance().setMotionDetection(device.getCid(),
                true, sensitivity, listener);
    }

    @Override
    public void saveAlarmState(Device device, DeviceAlarmState alarmState, SimpleLoadListener listener) {
        QvAlarmStatus qvAlarmStatus = alarmState.parseQvAlarmStatus();
        DeviceManager.getInstance().setAlarmStatus(device.getCid(), qvAlarmStatus, code -> {
            if (code == 0) {
                // The device's own alarm state only takes the saved data after the server accepts
                // it (code 0); the listener gets the code either way.
                device.getDeviceAlarmState().setData(alarmState.getData());
                device.getDeviceAlarmState().updateDeviceData();
            }
            listener.onResult(code);
        });
    }

    @Override
    public void setMotionDetection(Device device, boolean isMdEnable, SimpleLoadListener listener) {
        // A stored sensitivity of 0 is sent as 1, so a stored 0 sends 1 and a stored 3 sends 3.
        DeviceNetworkClient.getInstance().setMotionDetection(device.getCid(),
                isMdEnable, device.getMotionDetectionSensitivity() == 0 ? 1 : device.getMotionDetectionSensitivity(), listener);
    }
}
