/*
 * Stand-in for the camera maker's SDK: a device as the SDK describes it (identity, how to reach
 * it, its credentials, its channels and abilities, and what the cloud knows of it).
 */
package com.taltalia.publico.entity;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.io.Serializable;
import java.util.List;

public class QvDevice implements Serializable {

    /** Cloud types: this maker's cloud (auth code), a device with user and password, the other cloud. */
    public static final int CLOUD_TYPE_QV = 1;
    public static final int CLOUD_TYPE_HS = 2;
    public static final int CLOUD_TYPE_LT = 3;

    /** One channel of a device; channels are numbered from 1. */
    public static class Channel implements Serializable {
        private int channel;
        private String name;
        private String password;

        public Channel(int channel, String name) {
            this.channel = channel;
            this.name = name;
        }

        public int getChannel() {
            return channel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    private String umid;
    private String devName;
    private String ip;
    private int port;
    private int cgiPort;
    private int httpPort;
    private int httpsPort;
    private int cgiScheme = -1;
    private int cgiType;
    private String username;
    private String password;
    private String authCode;
    private int passwordSHA256;
    private int typeOfPwdEncrypted;
    private int cloudType = CLOUD_TYPE_QV;
    private Integer deviceCloudTypeInfo;
    private int channelNum = 1;
    private List<Channel> channelList;
    private String transparentBasedata;
    private transient QvDeviceAbility qvDeviceAbility;
    private boolean localMode;
    private String model;
    private String type;
    private int deviceModel;
    private Integer deviceCategory;
    private String accountId;
    private String memoName;
    private int shareState = -1;
    private int fromShare;
    private boolean shareDevice;
    private String powers;
    private String weekdays;
    private String periods;
    private int isDefaultOutAuthcode = -1;
    private String defaultOutAuthcode;
    private String dataEncodeKey;
    private String pwdExpiredTime;
    private String oemid = "";
    private int protocolType;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private String mac;
    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;

    public QvDevice() {
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    /** 0: CGI over http, 1: over https, -1: not known yet. */
    public int getCgiScheme() {
        return cgiScheme;
    }

    public void setCgiScheme(int cgiScheme) {
        this.cgiScheme = cgiScheme;
    }

    /** 0 while the device's CGI kind is not known. */
    public int getCgiType() {
        return cgiType;
    }

    public void setCgiType(int cgiType) {
        this.cgiType = cgiType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /** 1 when the device takes its password as a SHA-256 hash. */
    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }

    /** 1 when the password set here is already in its travelling (encoded) form. */
    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    /** The cloud type the cloud reported for this device, or null. */
    public Integer getDeviceCloudTypeInfo() {
        return deviceCloudTypeInfo;
    }

    public void setDeviceCloudTypeInfo(Integer deviceCloudTypeInfo) {
        this.deviceCloudTypeInfo = deviceCloudTypeInfo;
    }

    /** A device with user name and password (cloud type 2). */
    public boolean isHsDevice() {
        return cloudType == CLOUD_TYPE_HS;
    }

    /** A device of the other cloud (cloud type 3). */
    public boolean isLtDevice() {
        return cloudType == CLOUD_TYPE_LT;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * The password of a channel: the channel's own one when set, else the device password.
     * Channels are numbered from 1.
     */
    public String getSubDevicePassword(int channel) {
        if (channelList != null) {
            for (Channel c : channelList) {
                if (c.getChannel() == channel && c.getPassword() != null && !c.getPassword().isEmpty()) {
                    return c.getPassword();
                }
            }
        }
        return password;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        if (transparentBasedata == null ? this.transparentBasedata != null
                : !transparentBasedata.equals(this.transparentBasedata)) {
            qvDeviceAbility = null;
        }
        this.transparentBasedata = transparentBasedata;
    }

    /** The abilities read from the transparent base data (never null). */
    public QvDeviceAbility getQvDeviceAbility() {
        if (qvDeviceAbility == null) {
            qvDeviceAbility = new QvDeviceAbility(umid, transparentBasedata);
        }
        return qvDeviceAbility;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public Integer getDeviceCategory() {
        return deviceCategory;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public int getFromShare() {
        return fromShare;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    /** A device another account shared with this one. */
    public boolean isShareDevice() {
        return shareDevice || fromShare == 1;
    }

    public void setShareDevice(boolean shareDevice) {
        this.shareDevice = shareDevice;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid == null ? "" : oemid;
    }

    /** 0: the older device protocol; other values: the newer one. */
    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public QvDeviceAttachmentInfo getQvDeviceAttachmentInfo() {
        return qvDeviceAttachmentInfo;
    }

    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }

    @Override
    public String toString() {
        return "QvDevice{umid=" + umid + ", name=" + devName + ", ip=" + ip + ", port=" + port
                + ", cgiPort=" + cgiPort + ", cloudType=" + cloudType + ", channels=" + channelNum + "}";
    }
}
