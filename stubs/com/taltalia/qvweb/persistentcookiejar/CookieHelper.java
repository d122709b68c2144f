/*
 * Stand-in for the camera maker's SDK: its persistent cookie jar, which keeps the alarm server's
 * session cookie between requests and starts.
 */
package com.taltalia.qvweb.persistentcookiejar;

import com.taltalia.qvweb.publico.utils.SpUtil;

public class CookieHelper {

    private static final String FILE = "qv_sdk_cookies";
    private static final String ALARM = "alarm_session";

    private static final CookieHelper INSTANCE = new CookieHelper();

    public static CookieHelper getInstance() {
        return INSTANCE;
    }

    /** The alarm server's session cookie, or null. */
    public synchronized String getAlarmCookie() {
        return SpUtil.getString(FILE, ALARM);
    }

    public synchronized void setAlarmCookie(String cookie) {
        SpUtil.putString(FILE, ALARM, cookie);
    }

    /** Drops the alarm server's cookie, so the next alarm request opens a new session. */
    public synchronized void clearAlarmCookie() {
        SpUtil.putString(FILE, ALARM, null);
    }
}
