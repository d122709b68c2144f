/*
 * Stand-in for the camera maker's SDK: the SDK's cache of per-device data kept on the phone
 * (the fisheye lens parameters a device reports in its OSD), in SharedPreferences.
 */
package com.taltalia.qvweb.publico.utils;

public class QvCacheSpUtil {

    private static final String FILE = "qv_sdk_cache";
    private static final String FISH_EYE_OSD = "fish_eye_osd_";

    private static final QvCacheSpUtil INSTANCE = new QvCacheSpUtil();

    public static QvCacheSpUtil getInstance() {
        return INSTANCE;
    }

    /** Forgets what was kept for the device (it was removed). */
    public void removeFishEyeOsd(String uid) {
        SpUtil.putString(FILE, FISH_EYE_OSD + uid, null);
    }
}
