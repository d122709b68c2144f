/*
 * Device list model with two loaders: local devices through a DeviceListCallback, and the full
 * list through a LoadListener. It also has bindLanDevices, which takes devices in rather than
 * returning them.
 */
package app.ui.contract;

import app.base.mvp.BaseModel;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/**
 * Loads devices and registers listeners for list updates and online status changes.
 */
public interface DeviceListModelContract extends BaseModel {

    void bindLanDevices(List<Device> devices);

    void loadLocalDevices(DeviceListCallback callback);

    /**
     * The listener is registered here and called later, when a device's online status changes.
     */
    void setDeviceOnlineStatusListener(DeviceStatusListener listener);

    void loadDevices(LoadListener<List<Device>> listener);

}
