/*
 * Stand-in for the camera maker's SDK: one recording schedule entry of a device: on which weekdays and between which times it records.
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

/** weekdays: seven '0'/'1' characters from Monday; times "HH:mm". */
public class QvDeviceVideoProgramInfo implements Serializable {

    private int chNo;
    private boolean enable;
    private String weekdays;
    private String startTime;
    private String endTime;

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
