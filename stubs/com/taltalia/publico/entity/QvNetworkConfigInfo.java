/*
 * Stand-in for the camera maker's SDK: a device's network settings.
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

public class QvNetworkConfigInfo implements Serializable {

    private String ssid;
    private String ip;
    private String mac;
    private boolean dhcp = true;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }
}
