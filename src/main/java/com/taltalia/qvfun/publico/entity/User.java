/*
 * Mutable bean for the signed-in account. Every field starts as null or 0 until a setter fills it,
 * so callers must handle a user whose email or mobile was never set.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * 当前用户（账号）信息
 */
public class User {

    private String name;
    private String password;
    private String authCode;
    /**
     * Account type: 0 name/email, 1 phone.
     */
    private int type;
    /**
     * Null until set, not an empty string.
     */
    private String email;
    private String mobile;
    /**
     * Holds the count exactly as last set by a caller; nothing here keeps it in step with the
     * device list.
     */
    private int deviceCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The password as encoded by CidCodec.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }
}
