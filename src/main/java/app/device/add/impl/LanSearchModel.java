/*
 * Turns the SDK's device query into the app's Device objects. Each QvDevice's umid, name and ip
 * are copied, a fixed OEM id decides which are kept, and the kept list goes to the callback in one
 * call per search.
 */
package app.device.add.impl;

import base.mvp.BaseModel;
import app.util.Logger;

import app.device.DeviceManager;
import app.device.add.contract.LanDeviceCallback;
import app.device.add.contract.DeviceSearchModel;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 设备的局域网内搜索工具类
 */
public class LanSearchModel extends BaseModel implements DeviceSearchModel {

    /**
     * One list is reused across searches and handed to the callback as the same instance.
     */
    private List<Device> devices = new ArrayList<>();

    /**
     * The query goes through DeviceManager's queryDeviceList. The devices field is shared across
     * searches, so a caller that holds on to the list it was given sees it cleared and refilled by
     * the next search.
     */
    public void searchLanDevices(final LanDeviceCallback callback) {
        DeviceManager.getInstance().queryDeviceList(new LoadListener<List<QvDevice>>() {
            @Override
            public void onResult(QvResult<List<QvDevice>> result) {

                // Cleared first so results from an earlier search do not accumulate.
                devices.clear();
                List<QvDevice> qvDevices = result.getResult();
                for (int i = 0; i < qvDevices.size(); i++) {
                    QvDevice qvDevice = qvDevices.get(i);
                    Device device = new Device();
                    // The device's umid becomes the cid.
                    device.setCid(qvDevice.getUmid());
                    device.setDeviceName(qvDevice.getDevName());
                    device.setIp(qvDevice.getIp());
                    // Both ids are logged for every device, including the ones the OEM check then
                    // drops.
                    Logger.debug("局域网内搜索(uid)=====>", qvDevice.getUmid());
                    Logger.debug("局域网内搜索(oemid)=====>", qvDevice.getOemid());
                    // Only devices whose OEM id is "A0109" are kept; the rest are logged and
                    // dropped.
                    if (qvDevice.getOemid().equals("A0109")) {
                        devices.add(device);
                    }
                }
                // Called once per search, with an empty list when no device matches.
                callback.onDevicesFound(devices);
            }

        });
    }

}
