/*
 * One shared instance over a private SharedPreferences file holding login data, push settings and
 * free-form configuration strings. Every setter writes with apply(), which updates the in-memory
 * values at once and saves to disk in the background, so a read right after a set already sees the
 * new value. Missing keys give fixed defaults: an empty string, false or 0, except getConfig,
 * which gives null.
 */
package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.content.SharedPreferences;

import lib.core.common.base.AppContext;

/**
 * 应用设置，保存在SharedPreferences中：登录账号、记住密码、服务器配置等
 */
public class AppSettings {

    private static final String PREFS_NAME = "app_settings";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_RP_CHECKED = "remember_password";
    private static final String KEY_LAK = "lak";
    private static final String KEY_APM_TYPE = "apm_type";

    /**
     * volatile, so under double-checked locking a thread that sees a non-null instance also sees
     * its fully built prefs field.
     */
    private static volatile AppSettings instance;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    // The first call must come after AppContext has a context, because the
                    // preferences are opened from it.
                    instance = new AppSettings(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * A configuration value (e.g. "server_ip", "server_port"), or null when never set.
     */
    public String getConfig(String key) {
        return prefs.getString(key, null);
    }

    public void setConfig(String key, String value) {
        // Config keys share the file with the fixed keys above, so a config key named "username"
        // would overwrite the saved login name.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Same store as setConfig.
     */
    public void putString(String key, String value) {
        // The same write as setConfig, under another name, so both read back through getConfig.
        setConfig(key, value);
    }

    public String getUsername() {
        return prefs.getString(KEY_USERNAME, "");
    }

    public void setUsername(String username) {
        prefs.edit().putString(KEY_USERNAME, username).apply();
    }

    /**
     * The saved password, encoded as sent at login.
     */
    public String getPassword() {
        // An empty string, not null, when no password was saved.
        return prefs.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).apply();
    }

    public boolean isRpChecked() {
        return prefs.getBoolean(KEY_RP_CHECKED, false);
    }

    public void setRpChecked(boolean checked) {
        prefs.edit().putBoolean(KEY_RP_CHECKED, checked).apply();
    }

    public String getLak() {
        return prefs.getString(KEY_LAK, "");
    }

    public void setLak(String lak) {
        prefs.edit().putString(KEY_LAK, lak).apply();
    }

    /**
     * Push mode in use; 0 when none was chosen.
     */
    public int getApmType() {
        // Read only here; this class has no setter for it.
        return prefs.getInt(KEY_APM_TYPE, 0);
    }
}
