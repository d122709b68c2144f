/*
 * Types for acting on one device found by umid: handleDevice gets the device and a listener that
 * takes result codes and reports how many devices the step covers.
 */
package app.device.base;

import com.taltalia.publico.entity.QvDevice;

/**
 * The step a manager runs on a device once it has found it by its umid.
 */
public abstract class DeviceCallback {

    /** Told the outcome of a step that works on several devices. */
    public interface DeviceCallbackListener {
        void onResult(int code);

        /** How many devices the step works on. */
        int getCount();
    }

    public abstract void handleDevice(QvDevice device, DeviceCallbackListener callbackListener);
}
