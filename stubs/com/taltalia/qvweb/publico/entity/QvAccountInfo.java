/*
 * Stand-in for the camera maker's cloud SDK: the account the SDK keeps for the no-login mode
 * (its name and the server group it was registered in).
 */
package com.taltalia.qvweb.publico.entity;

import java.io.Serializable;

public class QvAccountInfo implements Serializable {

    private String account;
    private int groupId;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
