/*
 * Stand-in for the camera maker's SDK: a device's answer when it was given Wi-Fi credentials.
 */
package com.taltalia.publico.entity;

public class QvSetWifiRetInfo {

    private String uid;
    private String ssid;
    private boolean joined;

    public QvSetWifiRetInfo(String uid, String ssid, boolean joined) {
        this.uid = uid;
        this.ssid = ssid;
        this.joined = joined;
    }

    /** The uid of the device that took the credentials. */
    public String getUid() {
        return uid;
    }

    public String getSsid() {
        return ssid;
    }

    /** True when the device joined the network with them. */
    public boolean isJoined() {
        return joined;
    }
}
