/*
 * Carries one pushed alarm as a plain value that Java serialization can write and read back. Every
 * field is set once in the constructor and only read afterwards. chNum and alarmType have no
 * getters and appear only in toString.
 */
package com.taltalia.qvfun.push.entity;

import java.io.Serializable;

/**
 * 推送来的一条报警消息：哪台设备的哪个通道在什么时间报了什么警。
 */
public class AlarmMessageInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable for as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String msgId;
    private String devId;
    private String devName;
    private int chNum;
    private int alarmType;
    private String alarmTime;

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

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    @Override
    public String toString() {
        return "AlarmMessageInfo{msgId=" + msgId + ", devId=" + devId + ", devName=" + devName
                + ", chNum=" + chNum + ", alarmType=" + alarmType + ", alarmTime=" + alarmTime + "}";
    }
}
