/*
 * Stand-in for the camera maker's SDK: the values the SDK keeps while it runs (paths and ids set
 * at start and login, the P2P client, the compat managers, devices whose address was checked).
 */
package com.taltalia.publico.common;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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
    private static final Set<String> checkedDevUids = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> checkedIpDevUids = Collections.synchronizedSet(new HashSet<String>());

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

    /** Marks a device whose parameters were checked since it was added or changed. */
    public static void addCheckedDevUid(String uid) {
        checkedDevUids.add(uid);
    }

    public static boolean isCheckedDevUid(String uid) {
        return checkedDevUids.contains(uid);
    }

    public static void removeCheckedDevUid(String uid) {
        checkedDevUids.remove(uid);
        checkedIpDevUids.remove(uid);
    }

    /** Marks a device whose LAN address was checked on the current network. */
    public static void addCheckedIpDevUid(String uid) {
        checkedIpDevUids.add(uid);
    }

    public static boolean isCheckedIpDevUid(String uid) {
        return checkedIpDevUids.contains(uid);
    }

    /** The network changed: every LAN address has to be checked again. */
    public static void clearCheckedIpDevUidList() {
        checkedIpDevUids.clear();
    }
}
