/*
 * Stand-in for the camera maker's cloud SDK: a cloud user account as the app sends it (register,
 * reset) and as the cloud returns it after a login.
 */
package com.taltalia.qvweb.publico.entity;

import java.io.Serializable;

/**
 * A serializable holder of a cloud user's fields, filled by the eight-argument constructor or the
 * setters; nothing in this class sets id or token, and toString leaves out pwd, authCode, realName
 * and token.
 */
public class QvUser implements Serializable {

    private String id;
    private String account;
    private String pwd;
    private int type;
    private String authCode;
    private String nick;
    private String realName;
    private String email;
    private String mobile;
    private String token;

    public QvUser() {
    }

    public QvUser(String account, String pwd, int type, String authCode, String nick, String realName,
                  String email, String mobile) {
        this.account = account;
        this.pwd = pwd;
        this.type = type;
        this.authCode = authCode;
        this.nick = nick;
        this.realName = realName;
        this.email = email;
        this.mobile = mobile;
    }

    /** The cloud's id of the user (set by a login). */
    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** The session token of a logged-in user. */
    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "QvUser{id=" + id + ", account=" + account + ", email=" + email + ", mobile=" + mobile
                + ", nick=" + nick + ", type=" + type + "}";
    }
}
