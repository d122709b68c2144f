/*
 * Callback that receives a list of devices to show.
 */
package app.ui.contract;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public interface DeviceListCallback {

    void showDevices(List<Device> deviceList);

}
