/*
 * Stand-in for the camera maker's SDK: one device found by a LAN search.
 */
package com.taltalia.publico.entity;

public class QvLanSearchInfo {

    private String uid;
    private String ipInfo;
    private int cloudType;

    public QvLanSearchInfo(String uid, String ipInfo, int cloudType) {
        this.uid = uid;
        this.ipInfo = ipInfo;
        this.cloudType = cloudType;
    }

    public String getUid() {
        return uid;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public int getCloudType() {
        return cloudType;
    }
}
