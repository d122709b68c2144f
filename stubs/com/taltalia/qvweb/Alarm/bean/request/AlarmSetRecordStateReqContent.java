/*
 * Stand-in for the camera maker's cloud SDK: the content of a request that sets the state (read,
 * clip seen) of alarm records on the alarm server.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmSetRecordStateReqContent implements Serializable {

    private int status;
    private List<Record> records = new ArrayList<>();

    public AlarmSetRecordStateReqContent() {
    }

    public AlarmSetRecordStateReqContent(int status, List<Record> records) {
        this.status = status;
        this.records = records;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    /** One alarm record: the device that raised it, the alarm's id, the device's cloud type. */
    public static class Record implements Serializable {
        private String devId;
        private String alarmId;
        private int cloudType;

        public Record() {
        }

        public Record(String devId, String alarmId) {
            this.devId = devId;
            this.alarmId = alarmId;
        }

        public Record(String devId, String alarmId, int cloudType) {
            this.devId = devId;
            this.alarmId = alarmId;
            this.cloudType = cloudType;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        public int getCloudType() {
            return cloudType;
        }

        public void setCloudType(int cloudType) {
            this.cloudType = cloudType;
        }
    }
}
