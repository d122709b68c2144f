/*
 * Stand-in for the camera maker's SDK: the values the SDK keeps while it runs (paths and ids set
 * at start and login, the P2P client, the compat managers).
 */
package com.taltalia.publico.common;

import app.p2p.SdkBase;

public class SDKVariates {

    /** Running without the cloud: devices are reached by address only. */
    public static boolean localMode = false;
    /** The client id of this installation (set when the SDK is given its parameters). */
    public static String CID = "";
    public static int AUTH_VERSION_CODE = 1;
    public static int PUSH_TOKEN_TYPE = 0;
    public static String thirdPartyAccountTag;
    /** The id of the signed-in account ("" while none is). */
    public static String ACCOUNT_ID = "";
    /** The id the alarm server gave this client. */
    public static String ALARM_CLIENT_ID = "";
    /** Where snapshots go (ends with a separator). */
    public static String ALBUM_PATH = "";
    /** Where recordings go (ends with a separator). */
    public static String VIDEO_PATH = "";
    /** Where device thumbnails go (ends with a separator). */
    public static String THUMBNAIL_PATH = "";

    private static SdkBase p2pManager;
    private static final CompatManager compatManager = new CompatManager();
    private static final CompatManager2 compatManager2 = new CompatManager2();

    public static SdkBase getP2PManager() {
        return p2pManager;
    }

    public static void setP2PManager(SdkBase manager) {
        p2pManager = manager;
    }

    public static CompatManager getCompatManager() {
        return compatManager;
    }

    public static CompatManager2 getCompatManager2() {
        return compatManager2;
    }

    /** True when devices of the other cloud are handled as well. */
    public static boolean isCompatDevice() {
        return compatManager2.isEnabled();
    }

    /** The SDK keeps no list of checked devices (nothing reads one), so there is none to change. */
    public static void removeCheckedDevUid(String uid) {
    }

    public static void clearCheckedIpDevUidList() {
    }
}
