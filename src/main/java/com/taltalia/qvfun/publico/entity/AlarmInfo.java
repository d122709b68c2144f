/*
 * Serializable value object, so it can be put into an Intent or Bundle as an extra. toString
 * prints every field for logging.
 */
package com.taltalia.qvfun.publico.entity;

import java.io.Serializable;

/**
 * 一条报警的查询条件：设备、事件类型、通道和报警时间，用来查找报警录像。
 */
public class AlarmInfo implements Serializable {
    /**
     * A fixed version id keeps the serialized form from depending on a computed one.
     */
    private static final long serialVersionUID = 1L;

    private String devId;
    private int event;
    private int chNum;
    private String time;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AlarmInfo{devId=" + devId + ", event=" + event + ", chNum=" + chNum + ", time=" + time + "}";
    }
}
