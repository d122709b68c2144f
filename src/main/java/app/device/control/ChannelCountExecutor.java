/*
 * Task for runCgi that asks the newly created control core for the channel number. The callback it
 * builds keeps this executor, so later steps can reach both the device and the DeviceControl
 * instance.
 */
package app.device.control;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;

class ChannelCountExecutor implements DeviceControl.CgiResultTask<Integer> {
    final DeviceControl outer;
    final QvDevice device;

    ChannelCountExecutor(DeviceControl outer, QvDevice device) {
        this.outer = outer;
        this.device = device;
    }

    @Override
    public void execute(QvDeviceCgiCtrlCore ctrlCore, LoadListener<Integer> listener) {
        ctrlCore.getChannelNum(new ChannelCountCallback(this, listener));
    }
}
