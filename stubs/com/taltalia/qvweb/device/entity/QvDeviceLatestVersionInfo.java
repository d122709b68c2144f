/*
 * Stand-in for the camera maker's SDK: the newest firmware the maker offers for a device.
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

/** newVersion: the offered firmware is newer than the one the device runs. */
public class QvDeviceLatestVersionInfo implements Serializable {

    private String version;
    private String releaseTime;
    private boolean newVersion;
    private String description;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public QvDeviceLatestVersionInfo() {
    }

    public QvDeviceLatestVersionInfo(String version, String releaseTime) {
        this.version = version;
        this.releaseTime = releaseTime;
    }

    @Override
    public String toString() {
        return "QvDeviceLatestVersionInfo{version=" + version + ", releaseTime=" + releaseTime
                + ", newVersion=" + newVersion + "}";
    }
}
