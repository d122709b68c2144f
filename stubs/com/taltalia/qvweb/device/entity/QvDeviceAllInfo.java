/*
 * Stand-in for the camera maker's SDK: everything a device reports about itself in one answer
 * (picture settings, motion detection, network, firmware, time zone, memory cards, abilities).
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

/**
 * screenFilpState / videoSwitchState 1 on, 0 off; summerTime "on" or "off"; upgradeStatus 0 nothing newer,
 * 1 upgrading, 4 a newer version offered; devAbility the ability string ("transparent base data").
 */
public class QvDeviceAllInfo implements Serializable {

    /**
     * Holds a device's reported settings as plain values: each private field has a matching getter
     * and setter that read or store it unchanged, with no checks, defaults or conversions, and the
     * nested Info class holds one memory card's values the same way.
     */
    private int screenFilpState;
    private int videoSwitchState;
    private boolean motionDetectionEnabled;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private String mac;
    private String version;
    private String releaseDate;
    private String model;
    private String timeZone;
    private String summerTime;
    private int upgradeStatus;
    private String latestVersion;
    private boolean formatting;
    private String devAbility;
    private java.util.List<Info> tfCardInfoList;

    public int getScreenFilpState() {
        return screenFilpState;
    }

    public void setScreenFilpState(int screenFilpState) {
        this.screenFilpState = screenFilpState;
    }

    public int getVideoSwitchState() {
        return videoSwitchState;
    }

    public void setVideoSwitchState(int videoSwitchState) {
        this.videoSwitchState = videoSwitchState;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetectionEnabled;
    }

    public void setMotionDetectionEnabled(boolean motionDetectionEnabled) {
        this.motionDetectionEnabled = motionDetectionEnabled;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(String summerTime) {
        this.summerTime = summerTime;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public java.util.List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    public void setTfCardInfoList(java.util.List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    /**
     * One memory card: id, present, status (4 normal, 1 unformatted, other values an error),
     * total and free space in MB.
     */
    public static class Info implements Serializable {

        private int id;
        private boolean exist;
        private int status;
        private long total;
        private long free;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getFree() {
            return free;
        }

        public void setFree(long free) {
            this.free = free;
        }
    }
}
