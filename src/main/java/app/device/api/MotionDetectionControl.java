/*
 * Presenter contract for the motion screen. The toggles take no arguments and return nothing,
 * while setSensitivity reports back through the SensitivityCallback defined in
 * MotionDetectionPresenter.
 */
package app.device.api;

import app.common.mvp.base.BaseRxApi;
import app.device.presenterimpl.MotionDetectionPresenter.SensitivityCallback;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * The motion detection screen: its alarm state is loaded first, then motion detection, its alarm
 * and its sensitivity can be switched and set.
 */
public interface MotionDetectionControl extends BaseRxApi {

    void toggleMotionAlarm();

    void setSensitivity(int sensitivity, SensitivityCallback callback);

    void loadAlarmState(Device device);

    void toggleMotionDetection();
}
