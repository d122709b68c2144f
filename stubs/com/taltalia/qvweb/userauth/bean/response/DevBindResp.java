/*
 * Stand-in for the camera maker's cloud SDK: the cloud's answer to binding a device to the
 * account (the device's password and data the app connects with).
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvBaseResp;

/**
 * The bind answer, whose content has getters but no setters or constructor, so nothing in this
 * class fills its fields; channelNum is kept as a string.
 */
public class DevBindResp extends QvBaseResp<DevBindResp.Content> {

    public static class Content implements java.io.Serializable {
        private String dynamicPwd;
        private String pwdExpired;
        private String dataEncodeKey;
        private int isDefaultOutAuthcode;
        private String defaultOutAuthCode;
        private String transparentBasedata;
        private String authCode;
        private String type;
        private String model;
        private String channelNum;

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getType() {
            return type;
        }

        public String getModel() {
            return model;
        }

        public String getChannelNum() {
            return channelNum;
        }
    }
}
