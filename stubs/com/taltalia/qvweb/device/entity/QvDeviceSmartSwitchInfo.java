/*
 * Stand-in for the camera maker's SDK: a device's smart switches (detections and the warnings it gives itself).
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

/** Each switch 1 on, 0 off. */
public class QvDeviceSmartSwitchInfo implements Serializable {

    private int humanDetection;
    private int soundDetection;
    private int lightWarning;
    private int soundWarning;

    public int getHumanDetection() {
        return humanDetection;
    }

    public void setHumanDetection(int humanDetection) {
        this.humanDetection = humanDetection;
    }

    public int getSoundDetection() {
        return soundDetection;
    }

    public void setSoundDetection(int soundDetection) {
        this.soundDetection = soundDetection;
    }

    public int getLightWarning() {
        return lightWarning;
    }

    public void setLightWarning(int lightWarning) {
        this.lightWarning = lightWarning;
    }

    public int getSoundWarning() {
        return soundWarning;
    }

    public void setSoundWarning(int soundWarning) {
        this.soundWarning = soundWarning;
    }
}
