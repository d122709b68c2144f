/*
 * Stand-in for the camera maker's SDK: a device's motion detection settings.
 */
package com.taltalia.publico.entity;

public class QvAlarmConfig {

    private int channel = 1;
    private boolean enable;
    private int sensitivity;
    private String range;

    public QvAlarmConfig() {
    }

    public QvAlarmConfig(int channel, boolean enable, int sensitivity, String range) {
        this.channel = channel;
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.range = range;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    /** The detection area, null to keep the device's. */
    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
