/*
 * Stand-in for the camera maker's cloud SDK: the cloud's answer to joining with a third-party
 * account (only its header is read).
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvBaseResp;

public class ThirdJoinRegisterResp extends QvBaseResp<ThirdJoinRegisterResp.Content> {

    public static class Content implements java.io.Serializable {
    }
}
