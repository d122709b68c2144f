/*
 * Loads and changes a device's motion detection switch, motion alarm flag and sensitivity through
 * the model. loadAlarmState() and the two toggles redraw through refreshMotionState() on a 0
 * result, which reads both the device's switch and its alarm state. setSensitivity() instead runs
 * the caller's callback. Other results go to showErrorCode() or a message.
 */
package app.device.presenterimpl;

import app.device.api.DeviceAlarmControl;
import app.device.api.MotionDetectionControl;
import app.device.api.DeviceSwitchControl;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

/**
 * Presenter for the motion-detection screen. `device` is assigned only in loadAlarmState(), so
 * loadAlarmState() must run before toggleMotionAlarm(), setSensitivity() or toggleMotionDetection().
 */
public class MotionDetectionPresenter extends BasePresenter<DeviceAlarmControl, DeviceSwitchControl> implements MotionDetectionControl {

    private Device device;

    public MotionDetectionPresenter(DeviceAlarmControl deviceAlarmControl, DeviceSwitchControl deviceSwitchControl) {
        super(deviceAlarmControl, deviceSwitchControl);
    }

    @Override
    public void toggleMotionAlarm() {
        // Only a device bound to the server can change its alarm; otherwise a tip toast shows and
        // nothing is sent.
        if (!device.isBindToServer()) {
            getView().showToast(R.string.key_device_manager_alarm_connect_tip);
            return;
        }
        // The object from newInstance() is edited and sent, not the device's own alarm state
        // object; its motion flag is the inverse of the current one.
        DeviceAlarmState s = device.getDeviceAlarmState().newInstance();
        boolean enableAlarm = !s.isEnableMotion();
        s.setEnableMotion(enableAlarm);
        getView().showLoading();
        getModel().saveAlarmState(device, s, ret -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (ret == 0) {
                refreshMotionState();
            } else {
                getView().showErrorCode(ret);
            }
        });
    }

    @Override
    public void setSensitivity(int i, SensitivityCallback sensitivityCallback) {
        getView().showLoading();
        getModel().setMotionSensitivity(device, i, ret -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (ret == 0) {
                // The callback runs before the new sensitivity is stored on the device, and only
                // on success.
                sensitivityCallback.callback();
                device.setMotionDetectionSensitivity(i);
            } else {
                Logger.debug("set motionDetectionSensitivity ret:" + ret);
                getView().showMessage(context.getString(R.string.key_general_setup_fail));
            }
        });
    }

    @Override
    public void loadAlarmState(Device alarmDevice) {
        // Assigned before the request, so later calls have the device even if this load fails.
        device = alarmDevice;
        getView().showLoading();
        getModel().loadAlarmState(alarmDevice, ret -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (ret == 0) {
                refreshMotionState();
            } else {
                getView().showErrorCode(ret);
            }
        });
    }

    @Override
    public void toggleMotionDetection() {
        getView().showLoading();
        // Sends the inverse of the current switch; the local switch flips only on a 0 result, so a
        // switch that was true becomes false.
        getModel().setMotionDetection((device), !device.isMotionDetection(), ret -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (ret == 0) {
                device.setMotionDetection((!device.isMotionDetection()));
                refreshMotionState();
            } else {
                getView().showErrorCode(ret);
            }
        });
    }

    private void refreshMotionState() {
        DeviceAlarmState deviceAlarmState = device.getDeviceAlarmState();
        // The alarm state is read from the device at redraw time.
        Logger.debug("motion detection switch : " + device.isMotionDetection() + " | alarm : " + deviceAlarmState.isEnableMotion());
        // Enabled and visible both follow the motion switch, while locked is the alarm flag off.
        getView().showMotionDetection(device.isMotionDetection());
        getView().showMotionAlarmOff(!deviceAlarmState.isEnableMotion());
        getView().showMotionAlarmRows(device.isMotionDetection());
    }

    /**
     * setSensitivity() calls it only after the model returns 0.
     */
    public interface SensitivityCallback {
       void callback();
    }
}
