/*
 * Stand-in for the camera maker's cloud SDK: the content of a request that sets the state (read,
 * clip seen) of alarm records on the alarm server.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import java.io.Serializable;

public class AlarmSetRecordStateReqContent implements Serializable {

    /** One alarm record: the device that raised it, the alarm's id, the device's cloud type. */
    public static class Record implements Serializable {
        private String devId;
        private String alarmId;
        private int cloudType;

        public Record(String devId, String alarmId) {
            this.devId = devId;
            this.alarmId = alarmId;
        }

        public String getDevId() {
            return devId;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public int getCloudType() {
            return cloudType;
        }
    }
}
