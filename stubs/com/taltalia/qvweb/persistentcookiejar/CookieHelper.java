/*
 * Stand-in for the camera maker's SDK: its persistent cookie jar, which keeps the session cookies
 * the cloud hands out (the user server's and the alarm server's) between requests and starts.
 */
package com.taltalia.qvweb.persistentcookiejar;

import com.taltalia.qvweb.publico.utils.SpUtil;

public class CookieHelper {

    private static final String FILE = "qv_sdk_cookies";
    private static final String USER = "user_session";
    private static final String ALARM = "alarm_session";

    private static final CookieHelper INSTANCE = new CookieHelper();

    public static CookieHelper getInstance() {
        return INSTANCE;
    }

    /** The user server's session cookie, or null. */
    public synchronized String getUserCookie() {
        return SpUtil.getString(FILE, USER);
    }

    public synchronized void setUserCookie(String cookie) {
        SpUtil.putString(FILE, USER, cookie);
    }

    public synchronized void clearUserCookie() {
        SpUtil.putString(FILE, USER, null);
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

    public synchronized void clearAll() {
        clearUserCookie();
        clearAlarmCookie();
    }
}
