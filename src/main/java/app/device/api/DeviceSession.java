package app.device.api;

import app.common.mvp.base.BaseRxApi;
import app.device.presenterimpl.MotionDetectionPresenter.SensitivityCallback;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * initialize, registerCallback, connect and disconnect together make up the session's lifecycle.
 */
public interface DeviceSession extends BaseRxApi {

    void initialize();

    void registerCallback(int channelId, SensitivityCallback callback);

    void connect(Device device);

    void disconnect();
}
