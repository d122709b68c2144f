/*
 * Stand-in for the camera maker's SDK: one row of the SDK's own device table (devices the SDK
 * keeps on the phone: type 1 cloud, 2 user/password, 3 other cloud, 5 added by IP address).
 */
package com.taltalia.publico.db.entity;

import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceBean {

    public static final int TYPE_LOCAL_IP = 5;

    private String umid;
    private int type;
    private String name;
    private String model;
    private String userName = "";
    private String password = "";
    private String authCode;
    private String ip;
    private int streamPort;
    private int cgiPort;
    private int intValue1;
    private int intValue2;
    private int channelNum = 1;
    private String abilityInfo;

    public QvDeviceBean() {
    }

    public QvDeviceBean(String umid, int type) {
        this.umid = umid;
        this.type = type;
    }

    public String getUmid() {
        return umid;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    /** For an IP device: its http port. */
    public int getIntValue1() {
        return intValue1;
    }

    public void setIntValue1(int intValue1) {
        this.intValue1 = intValue1;
    }

    /** For an IP device: its https port. */
    public int getIntValue2() {
        return intValue2;
    }

    public void setIntValue2(int intValue2) {
        this.intValue2 = intValue2;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    /** Writes the changed row back; false when it is not stored. */
    public boolean update() {
        return QvDeviceBean_Table.update(this);
    }

    /** The device this row describes. */
    public QvDevice toQvDevice() {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setDevName(name);
        device.setModel(model);
        device.setUsername(userName);
        device.setPassword(password);
        device.setAuthCode(authCode);
        device.setIp(ip);
        device.setPort(streamPort);
        device.setCgiPort(cgiPort);
        device.setHttpPort(intValue1);
        device.setHttpsPort(intValue2);
        device.setChannelNum(channelNum);
        device.setTransparentBasedata(abilityInfo);
        if (type == TYPE_LOCAL_IP) {
            device.setLocalMode(true);
            device.setCloudType(QvDevice.CLOUD_TYPE_HS);
        } else {
            device.setCloudType(type);
        }
        if (channelNum > 1) {
            List<QvDevice.Channel> channels = new ArrayList<>();
            for (int i = 1; i <= channelNum; i++) {
                channels.add(new QvDevice.Channel(i, (name == null ? "" : name) + ":" + i));
            }
            device.setChannelList(channels);
        }
        return device;
    }

    QvDeviceBean copy() {
        QvDeviceBean b = new QvDeviceBean(umid, type);
        b.name = name;
        b.model = model;
        b.userName = userName;
        b.password = password;
        b.authCode = authCode;
        b.ip = ip;
        b.streamPort = streamPort;
        b.cgiPort = cgiPort;
        b.intValue1 = intValue1;
        b.intValue2 = intValue2;
        b.channelNum = channelNum;
        b.abilityInfo = abilityInfo;
        return b;
    }
}
