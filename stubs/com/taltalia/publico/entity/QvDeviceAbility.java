/*
 * Stand-in for the camera maker's SDK: a device's abilities, read from its "transparent base
 * data" (one character per ability index, '1' for supported).
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.utils.LogUtil;

import java.io.Serializable;

public class QvDeviceAbility implements Serializable {

    /** The ability index that tells the device lets the app choose its data rate. */
    public static final int INDEX_DATA_RATE = 32;

    private final String umid;
    private final String data;

    public QvDeviceAbility(String umid, String transparentBasedata) {
        this.umid = umid;
        this.data = transparentBasedata == null ? "" : transparentBasedata;
    }

    /** True when the ability at this index is supported. */
    public boolean getSupportStatus(int index) {
        return index >= 0 && index < data.length() && data.charAt(index) == '1';
    }

    public boolean isSupportDataRate() {
        return getSupportStatus(INDEX_DATA_RATE);
    }

    /** The device has sub-devices (channels) the cloud keeps attachment info of. */
    public boolean isSupportAttachmentInfo() {
        return getSupportStatus(47);
    }

    /** Logs the supported ability indices. */
    public void showInfo() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) == '1') {
                sb.append(i).append(' ');
            }
        }
        LogUtil.i("device " + umid + " abilities: " + sb.toString().trim());
    }
}
