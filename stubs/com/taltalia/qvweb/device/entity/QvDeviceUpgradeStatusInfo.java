/*
 * Stand-in for the camera maker's SDK: a device's firmware upgrade state as it reports it.
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

/** status: 0 no upgrade, 1 upgrading, 2 done (the camera's numbers); version/time of the firmware. */
public class QvDeviceUpgradeStatusInfo implements Serializable {

    private int status;
    private int progress;
    private String version;
    private String time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "QvDeviceUpgradeStatusInfo{status=" + status + ", progress=" + progress + ", version=" + version + "}";
    }
}
