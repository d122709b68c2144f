/*
 * Stand-in for the camera maker's cloud SDK: makes the bodies of the user server's requests
 * (session, accounts, devices of the account, shares) that UpChannelManager sends to the cloud.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.common.ReqBody;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

public class UserAuthRequestHelper {

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    // ---- session and accounts ----

    /** Login with the user's account (name, mail or phone) and password (sent as given). */
    public static ReqBody getLoginReqBody(QvUser user) {
        return new ReqBody("user/login")
                .put("account", orEmpty(user.getAccount()))
                .put("pwd", orEmpty(user.getPwd()))
                .put("type", user.getType());
    }

    /** type 0: account name, mail and password; type 1: phone number with its auth code. */
    public static ReqBody getRegisterReqBody(QvUser user, int type) {
        return new ReqBody("user/register")
                .put("type", type)
                .put("account", orEmpty(user.getAccount()))
                .put("pwd", orEmpty(user.getPwd()))
                .put("nick", orEmpty(user.getNick()))
                .put("realName", orEmpty(user.getRealName()))
                .put("email", orEmpty(user.getEmail()))
                .put("mobile", orEmpty(user.getMobile()))
                .put("authCode", orEmpty(user.getAuthCode()));
    }

    /** An auth code for registering with this phone number; way names the delivery. */
    public static ReqBody getSendAuthCodeReqBody(String mobile, String way) {
        return new ReqBody("user/sendAuthCode").put("mobile", orEmpty(mobile)).put("way", orEmpty(way));
    }

    /** Starts a password reset of the account: way "email" or "auth-mobile". */
    public static ReqBody getResetPwdReqBody(String account, String way) {
        return new ReqBody("user/resetRequest").put("account", orEmpty(account)).put("way", orEmpty(way));
    }

    public static ReqBody getResetPwdByPhoneReqBody(String mobile, String authCode, String pwd) {
        return new ReqBody("user/resetByPhone")
                .put("mobile", orEmpty(mobile)).put("authCode", orEmpty(authCode)).put("pwd", orEmpty(pwd));
    }

    public static ReqBody getModifyPwdReqBody(String oldPwd, String newPwd) {
        return new ReqBody("user/modifyPwd").put("oldPwd", orEmpty(oldPwd)).put("newPwd", orEmpty(newPwd));
    }

    /**
     * No-login mode: the cloud makes an account with this password for the phone and binds the
     * device to it (device: umid, name, auth code).
     */
    public static ReqBody getUserFreeRegisterReqBody(QvDevice device, String pwd) {
        return deviceBody("user/freeRegister", device).put("pwd", orEmpty(pwd));
    }

    // ---- devices ----

    /** The account's devices; the flags (1/0) say whether shared ones are listed as well. */
    public static ReqBody getDevList(int directShare, int acceptSubShare) {
        return new ReqBody("dev/list").put("directShare", directShare).put("acceptSubShare", acceptSubShare);
    }

    /** Binds the device (umid, name, auth code as the device record carries it) to the account. */
    public static ReqBody getBindDeviceReqBody(QvDevice device) {
        return deviceBody("dev/bind", device);
    }

    static ReqBody deviceBody(String command, QvDevice device) {
        return new ReqBody(command)
                .put("umid", orEmpty(device.getUmid()))
                .put("devName", orEmpty(device.getDevName()))
                .put("authCode", orEmpty(device.getAuthCode()))
                .put("pwdEncrypted", device.getTypeOfPwdEncrypted());
    }

    public static ReqBody getDevUnbindReqBody(QvDevice device) {
        return new ReqBody("dev/unbind").put("umid", orEmpty(device.getUmid()));
    }

    /** Stores what the app learnt of the device (model, abilities, login, channels) in the cloud. */
    public static ReqBody updateHsDevice(QvDevice device) {
        return new ReqBody("dev/update")
                .put("umid", orEmpty(device.getUmid()))
                .put("model", orEmpty(device.getModel()))
                .put("basedata", orEmpty(device.getTransparentBasedata()))
                .put("username", orEmpty(device.getUsername()))
                .put("password", orEmpty(device.getPassword()))
                .put("channelNum", device.getChannelNum());
    }

    /** Renames an own device (groupId may be null). */
    public static ReqBody deviceModifyName(String umid, String name, Integer groupId) {
        ReqBody body = new ReqBody("dev/modifyName").put("umid", orEmpty(umid)).put("name", orEmpty(name));
        if (groupId != null) {
            body.put("groupId", groupId);
        }
        return body;
    }

    /** The memo (own name) of a device shared with the account (groupId may be null). */
    public static ReqBody deviceModifyMemo(String umid, Integer groupId, String memo) {
        ReqBody body = new ReqBody("share/modifyMemo").put("umid", orEmpty(umid)).put("memo", orEmpty(memo));
        if (groupId != null) {
            body.put("groupId", groupId);
        }
        return body;
    }

    /** Drops a device shared with the account (no-login mode). */
    public static ReqBody noLoginShareUnbind(String umid) {
        List<String> umids = new ArrayList<>(1);
        umids.add(umid);
        return friendDelDevice(umids);
    }

    /** Drops devices shared with the account. */
    public static ReqBody friendDelDevice(List<String> umids) {
        return new ReqBody("share/delete").putList("umids", umids);
    }

    public static ReqBody friendDeleteDevice(List<QvDevice> devices) {
        List<String> umids = new ArrayList<>(devices.size());
        for (QvDevice device : devices) {
            umids.add(device.getUmid());
        }
        return friendDelDevice(umids);
    }
}
