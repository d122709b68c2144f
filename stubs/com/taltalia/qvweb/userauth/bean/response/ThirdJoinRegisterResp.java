/*
 * Stand-in for the camera maker's cloud SDK: the cloud's answer to joining with a third-party
 * account (the cloud account it was joined to).
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvBaseResp;

public class ThirdJoinRegisterResp extends QvBaseResp<ThirdJoinRegisterResp.Content> {

    public static class Content implements java.io.Serializable {
        private String account;
        private int isNewUser;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        /** 1 when the cloud made the account for this join. */
        public int getIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(int isNewUser) {
            this.isNewUser = isNewUser;
        }
    }
}
