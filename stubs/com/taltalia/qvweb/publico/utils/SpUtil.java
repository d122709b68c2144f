/*
 * Stand-in for the camera maker's SDK: what the SDK keeps on the phone between starts (the
 * account of the no-login mode and its region), in SharedPreferences. Also the store the other
 * SDK stand-ins (cookie jar, cache) keep their values in.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;

import java.util.HashMap;
import java.util.Map;

public class SpUtil {

    private static final String FILE = "qv_sdk";
    private static final String KEY_NO_LOGIN_USER = "no_login_user_name";
    private static final String KEY_NO_LOGIN_PWD = "no_login_password";
    private static final String KEY_ACCOUNT_INFO = "account_info";

    /** Values kept while no Context can be had (plain JVM); lost with the process. */
    private static final Map<String, String> memory = new HashMap<>();

    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    /** The application context the SDK runs in (the running application), or null outside Android. */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            // not on Android: the memory store
        }
        return null;
    }

    private static SharedPreferences prefs(String file) {
        Context context = getContext();
        return context == null ? null : context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    // ---- a small key/value store for the SDK stand-ins ----

    public static String getString(String file, String key) {
        SharedPreferences sp = prefs(file);
        if (sp == null) {
            synchronized (memory) {
                return memory.get(file + "/" + key);
            }
        }
        return sp.getString(key, null);
    }

    /** Stores value under key; a null value removes it. */
    public static void putString(String file, String key, String value) {
        SharedPreferences sp = prefs(file);
        if (sp == null) {
            synchronized (memory) {
                if (value == null) {
                    memory.remove(file + "/" + key);
                } else {
                    memory.put(file + "/" + key, value);
                }
            }
            return;
        }
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    // ---- the no-login account ----

    /** The account the cloud made for this phone in the no-login mode, or "" when none yet. */
    public String getNoLoginUserName() {
        String name = getString(FILE, KEY_NO_LOGIN_USER);
        return name == null ? "" : name;
    }

    public void setNoLoginUserName(String userName) {
        putString(FILE, KEY_NO_LOGIN_USER, userName);
    }

    public String getNoLoginPassword() {
        String pwd = getString(FILE, KEY_NO_LOGIN_PWD);
        return pwd == null ? "" : pwd;
    }

    public void setNoLoginPassword(String password) {
        putString(FILE, KEY_NO_LOGIN_PWD, password);
    }

    public void setAccountInfo(QvAccountInfo accountInfo) {
        putString(FILE, KEY_ACCOUNT_INFO, accountInfo == null ? null : new Gson().toJson(accountInfo));
    }
}
