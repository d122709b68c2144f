package com.taltalia.qvfun.push.entity;

import java.io.Serializable;

/**
 * 推送来的一条报警消息：哪台设备的哪个通道在什么时间报了什么警。
 */
public class AlarmMessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msgId;
    private String devId;
    private String devName;
    private int chNum;
    private int alarmType;
    private String alarmTime;

    public AlarmMessageInfo() {
    }

    public AlarmMessageInfo(String msgId, String devId, String devName, int chNum, int alarmType, String alarmTime) {
        this.msgId = msgId;
        this.devId = devId;
        this.devName = devName;
        this.chNum = chNum;
        this.alarmType = alarmType;
        this.alarmTime = alarmTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    @Override
    public String toString() {
        return "AlarmMessageInfo{msgId=" + msgId + ", devId=" + devId + ", devName=" + devName
                + ", chNum=" + chNum + ", alarmType=" + alarmType + ", alarmTime=" + alarmTime + "}";
    }
}
