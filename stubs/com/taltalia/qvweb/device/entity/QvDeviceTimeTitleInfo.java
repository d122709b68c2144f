/*
 * Stand-in for the camera maker's SDK: the time title (the clock drawn on the picture) of one channel of a device.
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

/** channel from 1; time "yyyy-MM-dd HH:mm:ss" by the device's clock; its time zone ("GMT+08:00"). */
public class QvDeviceTimeTitleInfo implements Serializable {

    private int channel;
    private boolean enable;
    private int x;
    private int y;
    private String time;
    private String timeZone;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public QvDeviceTimeTitleInfo() {
        enable = true;
    }
}
