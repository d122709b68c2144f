/*
 * Stand-in for the camera maker's SDK: the on-screen/lens parameters a device sends with its
 * picture (kept with snapshots and recordings so they can be shown the same way later).
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

public class QvDeviceOsdInfo implements Serializable {

    /** Largest block of parameters a device sends. */
    public static final int MAX_LENGTH = 1024;

    private byte[] data;
    private long time;

    /** Takes a copy of the bytes; empty or oversized data is rejected and leaves getData() null. */
    public QvDeviceOsdInfo(byte[] data) {
        if (data != null && data.length > 0 && data.length <= MAX_LENGTH) {
            this.data = data.clone();
        }
    }

    public byte[] getData() {
        return data;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
