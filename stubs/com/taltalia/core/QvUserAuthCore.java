/*
 * Stand-in for the camera maker's SDK: the account calls (register, auth codes by phone, password
 * reset by mail or phone, password change). They go to the cloud stand-in
 * (com.taltalia.standin.Cloud) through the SDK's up channel; the auth codes it "sends" are written
 * to the log.
 */
package com.taltalia.core;

import com.taltalia.qvweb.publico.common.ReqBody;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvBaseResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QvUserAuthCore {

    /**
     * The result of a call: onSuccess with the cloud's answer header (its result 0 when the call
     * did what it asked, else the error code), onFail when no answer could be had.
     */
    public interface CallBack {
        void onFail(int errorCode);

        void onSuccess(QvRespHeader header);
    }

    private static final QvUserAuthCore INSTANCE = new QvUserAuthCore();

    public static QvUserAuthCore getInstance() {
        return INSTANCE;
    }

    private QvUserAuthCore() {
    }

    /**
     * How a password goes to the cloud: its SHA-256 hex, unless it is empty or already 64
     * characters long (the SDK's rule for login as well).
     */
    static String hashPassword(String pwd) {
        if (pwd == null || pwd.isEmpty() || pwd.length() == 64) {
            return pwd == null ? "" : pwd;
        }
        return com.taltalia.qvweb.publico.utils.EncryptUtil.sha256(pwd);
    }

    /**
     * Registers an account. type 0: user.account (name), user.email, user.pwd; type 1: a phone
     * account from user.mobile and the auth code sent to it (user.authCode), user.pwd; its name is
     * the number when user.account is empty.
     */
    public void accountRegister(QvUser user, int type, CallBack callBack) {
        QvUser sent = copy(user);
        sent.setPwd(hashPassword(user.getPwd()));
        run(UserAuthRequestHelper.getRegisterReqBody(sent, type), false, true, callBack);
    }

    /** Sends an auth code for registering with this phone number (way "auth-mobile"). */
    public void sendAuthCodeToPhone(String mobile, String way, CallBack callBack) {
        run(UserAuthRequestHelper.getSendAuthCodeReqBody(mobile, way), false, false, callBack);
    }

    /**
     * Starts a password reset of user.account (its name, mail or phone number): way "email" sends
     * a reset mail, "auth-mobile" an auth code to the account's phone.
     */
    public void resetUserPwd(QvUser user, String way, CallBack callBack) {
        run(UserAuthRequestHelper.getResetPwdReqBody(user == null ? null : user.getAccount(), way),
                false, false, callBack);
    }

    /** Sets a new password with the auth code resetUserPwd sent to the phone. */
    public void resetUserPwdByPhone(String mobile, String authCode, String newPwd, CallBack callBack) {
        run(UserAuthRequestHelper.getResetPwdByPhoneReqBody(mobile, authCode, hashPassword(newPwd)),
                false, false, callBack);
    }

    /** Changes the logged-in user's password (the old one must match). */
    public void passwordModify(String oldPwd, String newPwd, CallBack callBack) {
        run(UserAuthRequestHelper.getModifyPwdReqBody(hashPassword(oldPwd), hashPassword(newPwd)),
                true, false, callBack);
    }

    private static QvUser copy(QvUser user) {
        QvUser c = new QvUser();
        if (user != null) {
            c.setAccount(user.getAccount());
            c.setPwd(user.getPwd());
            c.setType(user.getType());
            c.setAuthCode(user.getAuthCode());
            c.setNick(user.getNick());
            c.setRealName(user.getRealName());
            c.setEmail(user.getEmail());
            c.setMobile(user.getMobile());
        }
        return c;
    }

    /** Sends on an io thread; the callback runs on the main thread with the answer's header. */
    private void run(final ReqBody body, final boolean needLogin, final boolean useGroup, final CallBack callBack) {
        Schedulers.io().scheduleDirect(() -> {
            QvRespHeader header;
            try {
                header = UpChannelManager.getInstance().send(body, QvBaseResp.class, needLogin, useGroup, null).getHeader();
            } catch (RuntimeException e) {
                header = null;
            }
            final QvRespHeader answer = header;
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (callBack == null) {
                    return;
                }
                if (answer == null) {
                    callBack.onFail(UpChannelManager.ERROR_FAILED);
                } else {
                    callBack.onSuccess(answer);
                }
            });
        });
    }
}
