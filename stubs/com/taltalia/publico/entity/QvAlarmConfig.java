/*
 * Stand-in for the camera maker's SDK: a device's motion detection settings.
 */
package com.taltalia.publico.entity;

public class QvAlarmConfig {

    private boolean enable;
    private int sensitivity;
    private String range;

    public QvAlarmConfig(boolean enable, int sensitivity, String range) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.range = range;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    /** The detection area, null to keep the device's. */
    public String getRange() {
        return range;
    }
}
