/*
 * Stand-in for the camera maker's SDK: a device's alarm switches, a bit set (bit 0: motion alarm).
 */
package com.taltalia.publico.entity;

public class QvAlarmStatus {

    private Integer channel;
    private long detail;

    public QvAlarmStatus() {
    }

    public QvAlarmStatus(Integer channel, long detail) {
        this.channel = channel;
        this.detail = detail;
    }

    public long getDetail() {
        return detail;
    }

    public void setDetail(long detail) {
        this.detail = detail;
    }

    /** The channel the switches belong to, or null for the whole device (channel 1). */
    public Integer getChannel() {
        return channel;
    }
}
