/*
 * Stand-in for the camera maker's SDK: one alarm message. Time is "yyyy-MM-dd HH:mm:ss" in the
 * phone's time zone.
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

public class QvAlarmMsgItem implements Serializable {

    private String id;
    private String alarmId;
    private String devId;
    private String devName;
    private int chNum = 1;
    private String chName;
    private int alarmType;
    private String time;
    private int msgState;
    private int section;

    public QvAlarmMsgItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The id of the alarm event (the same as the message id for one message per event). */
    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
