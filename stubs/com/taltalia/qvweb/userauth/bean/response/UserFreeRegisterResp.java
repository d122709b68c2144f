/*
 * Stand-in for the camera maker's cloud SDK: the cloud's answer to a free registration (the
 * no-login mode: an account made for this phone while the first device is bound to it).
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvBaseResp;

public class UserFreeRegisterResp extends QvBaseResp<UserFreeRegisterResp.Content> {

    public static class Content implements java.io.Serializable {
        private String account;
        private String dynamicPwd;
        private String pwdExpired;
        private String dataEncodeKey;
        private int isDefaultOutAuthcode;
        private String defaultOutAuthCode;
        private String transparentbasedata;
        private String authCode;
        private String type;
        private String model;
        private String channelNum;

        /** The account the cloud made. */
        public String getAccount() {
            return account;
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

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public String getTransparentbasedata() {
            return transparentbasedata;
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
