/*
 * Stand-in for the camera maker's SDK: the switches the app sets before it starts the SDK.
 */
package com.taltalia.publico.common;

public class SDKConfig {

    /** The app signs in with an account (true) or keeps its devices locally (false). */
    public static boolean isAccountLogin = true;
    /** Use the second form of the device/account manager. */
    public static boolean AUTH_MANAGER_V2 = false;
    public static boolean DEBUG_HTTP = false;
    public static boolean DEV_MODE = false;
    /** Look for devices on the LAN and connect to them directly when they are there. */
    public static boolean SUPPORT_AUTO_LAN_CONNECT = false;
    /** Accept devices shared as sub-devices. */
    public static boolean ACCEPT_SUB_SHARE = false;
    public static boolean DIRECT_SHARE_DEVICE = false;
    /** In local mode, talk to devices without starting the P2P core. */
    public static boolean P2P_LOCAL_MODE = false;
    /** Give every device attachment (sub-device) info, made from its channels if the cloud has none. */
    public static boolean SUB_DEVICE_ALL = false;

    public static final int LOGIN_MODE_ACCOUNT = 0;
    /** The app registers a hidden account by itself and signs in with it (no user login). */
    public static final int LOGIN_MODE_NO_LOGIN = 1;

    public static int loginMode = LOGIN_MODE_ACCOUNT;

    public static int getLoginMode() {
        return loginMode;
    }

    public static boolean isNoLoginMode() {
        return loginMode == LOGIN_MODE_NO_LOGIN;
    }
}
