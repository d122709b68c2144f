/*
 * Stand-in for the camera maker's cloud SDK: the cloud's answer listing the devices of the account
 * (its own and those shared with it).
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvBaseResp;

import java.util.List;

public class DeviceListResp extends QvBaseResp<DeviceListResp.Content> {

    public static class Content implements java.io.Serializable {
        private List<DevInfo> list;

        public List<DevInfo> getList() {
            return list;
        }
    }

    /** One device of the list; isShare 1 for a device another account shared (owner names it). */
    public static class DevInfo implements java.io.Serializable {
        private String umid;
        private String devName;
        private String authCode;
        private String dynamicPwd;
        private String pwdExpired;
        private String dataEncodeKey;
        private String transparentBasedata;
        private String model;
        private String type;
        private String channelNum;
        private int isShare;
        private int shareState;
        private String owner;
        private int cloudType;
        private String username;
        private String password;

        public String getUmid() {
            return umid;
        }

        public String getDevName() {
            return devName;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public String getModel() {
            return model;
        }

        public String getType() {
            return type;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public int getIsShare() {
            return isShare;
        }

        public int getShareState() {
            return shareState;
        }

        public String getOwner() {
            return owner;
        }

        public int getCloudType() {
            return cloudType;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

    }
}
