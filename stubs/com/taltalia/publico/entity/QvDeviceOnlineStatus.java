/*
 * Stand-in for the camera maker's SDK: how a device can be reached right now. Status: -1 not
 * known, 0 offline, 1 on the phone's LAN only, 2 the phone is on the device's hotspot, 3 online,
 * 4 online and on the phone's LAN.
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

public class QvDeviceOnlineStatus implements Serializable {

    private String uid;
    private int status;
    private String localIp;
    private int localPort;
    private int directMode;
    private String type;

    public QvDeviceOnlineStatus(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public QvDeviceOnlineStatus(String uid, int status, String localIp, int localPort, int directMode, String type) {
        this.uid = uid;
        this.status = status;
        this.localIp = localIp;
        this.localPort = localPort;
        this.directMode = directMode;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The device's address on the phone's network (or hotspot), or null. */
    public String getLocalIp() {
        return localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    /** Above 0 when the device takes direct local connections. */
    public int getDirectMode() {
        return directMode;
    }

    /** The name the device gives itself. */
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "QvDeviceOnlineStatus{" + uid + ", status=" + status + ", localIp=" + localIp
                + ", localPort=" + localPort + ", directMode=" + directMode + "}";
    }
}
