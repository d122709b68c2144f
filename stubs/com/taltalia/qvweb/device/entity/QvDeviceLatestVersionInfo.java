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

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    @Override
    public String toString() {
        return "QvDeviceLatestVersionInfo{version=" + version + ", releaseTime=" + releaseTime
                + ", newVersion=" + newVersion + "}";
    }
}
