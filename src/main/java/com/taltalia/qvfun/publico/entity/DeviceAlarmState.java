/*
 * Wraps the alarm bit set of one Device and reads or flips single bits in it. Edits stay in this
 * object until updateDeviceData copies them into the device, or parseQvAlarmStatus packs them for
 * sending. newInstance gives a detached copy, so edits can be dropped.
 */
package com.taltalia.qvfun.publico.entity;

import com.taltalia.publico.entity.QvAlarmStatus;

/**
 * A device's alarm switches, kept as the bit set that the camera reports as the detail of its
 * alarm status and that Device stores as alarmState. Bit 0: motion alarm on.
 */
public class DeviceAlarmState {

    //报警开关的位索引
    private static final int ALARM_ENABLE_MOTION = 0;

    /**
     * May be null, and then updateDeviceData does nothing. The copy from newInstance shares this
     * same device.
     */
    private final Device device;
    private long data;

    public DeviceAlarmState(Device device, long data) {
        this.device = device;
        this.data = data;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public boolean isEnableMotion() {
        return getBit(ALARM_ENABLE_MOTION);
    }

    public void setEnableMotion(boolean enable) {
        setBit(ALARM_ENABLE_MOTION, enable);
    }

    /**
     * A copy for editing: changes to it reach the device only through setData on the device's own
     * state.
     */
    public DeviceAlarmState newInstance() {
        return new DeviceAlarmState(device, data);
    }

    /**
     * Writes the bit set back into the device's alarmState field.
     */
    public void updateDeviceData() {
        if (device != null) {
            device.setAlarmState(data);
        }
    }

    /**
     * The alarm status to send to the camera, carrying this bit set as its detail.
     */
    public QvAlarmStatus parseQvAlarmStatus() {
        QvAlarmStatus status = new QvAlarmStatus();
        status.setDetail(data);
        return status;
    }

    private boolean getBit(int index) {
        // Shifts the wanted bit down to position 0 and masks it: data 5 (binary 101) gives true
        // for index 0 and false for index 1.
        return ((data >> index) & 1L) == 1L;
    }

    /**
     * 1L keeps the shift in long arithmetic; an int 1 would be shifted modulo 32, which breaks
     * indexes above 31.
     */
    private void setBit(int index, boolean on) {
        if (on) {
            data |= (1L << index);
        } else {
            // Clears only the one bit: ~(1L << 0) is all ones except bit 0, so data 5 becomes 4.
            data &= ~(1L << index);
        }
    }
}
