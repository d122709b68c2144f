/*
 * Stand-in for the camera maker's SDK: one device found by a LAN search.
 */
package com.taltalia.publico.entity;

public class QvLanSearchInfo {

    private String uid;
    private String ipInfo;
    private int port;
    private int cloudType;
    private String name;

    public QvLanSearchInfo(String uid, String ipInfo, int port, int cloudType, String name) {
        this.uid = uid;
        this.ipInfo = ipInfo;
        this.port = port;
        this.cloudType = cloudType;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public int getPort() {
        return port;
    }

    public int getCloudType() {
        return cloudType;
    }

    public String getName() {
        return name;
    }
}
