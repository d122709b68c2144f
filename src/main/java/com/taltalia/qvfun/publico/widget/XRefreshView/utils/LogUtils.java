/*
 * Sends debug messages to a static LogCallback when one is installed, and otherwise to
 * android.util.Log.d.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.utils;

import android.util.Log;

/**
 * 刷新控件的日志出口：设置了 logger 时交给它（App 里接到 Logger），否则写到 android.util.Log。
 */
public class LogUtils {

    public interface LogCallback {
        void d(String TAG, String msg);

        void i(String TAG, String msg);
    }

    /**
     * Public and static, so one callback serves every caller of d.
     */
    public static LogCallback logger;

    public static void d(String tag, String msg) {
        // Read into a local first, so that the field being cleared after the null check cannot
        // cause a NullPointerException on the call.
        LogCallback callback = logger;
        if (callback != null) {
            callback.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }
}
