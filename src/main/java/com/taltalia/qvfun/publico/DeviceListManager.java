/*
 * Removes devices from the static list DeviceList.mList by matching cid, through one shared
 * instance. The list itself lives in DeviceList, and this class only edits it in place.
 */
package com.taltalia.qvfun.publico;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

import java.util.Iterator;

import app.util.Logger;

/**
 * Keeps the shared device list (DeviceList.mList) in step with devices the user adds or removes.
 */
public class DeviceListManager {

    private DeviceListManager() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees a single instance across threads.
     */
    private static class SingletonHolder {
        private static final DeviceListManager INSTANCE = new DeviceListManager();
    }

    public static DeviceListManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Removes every listed entry with the device's cid, whichever instance it is, so a copy
     * parcelled between screens removes the listed one too.
     */
    public void removeDevice(Device device) {
        if (device == null) return;
        // Removing through the iterator, not through mList.remove, keeps the loop valid while
        // entries are dropped partway through.
        Iterator<Device> it = DeviceList.mList.iterator();
        while (it.hasNext()) {
            Device listed = it.next();
            // A listed entry without a cid is never matched, and a device whose cid is null
            // removes nothing, since equals(null) is false.
            if (listed.getCid() != null && listed.getCid().equals(device.getCid())) {
                it.remove();
                Logger.info("device list remove device :" + device.getCid());
            }
        }
    }
}
