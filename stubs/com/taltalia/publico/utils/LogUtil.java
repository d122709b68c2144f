/*
 * Stand-in for the camera maker's SDK: its log, which the app may route to its own logger.
 */
package com.taltalia.publico.utils;

import android.util.Log;

public class LogUtil {

    /** Receives every SDK log line when set (the app routes them to its own log). */
    public interface CustomLogger {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void wtf(String tag, String msg);

        void e(String tag, String msg);

        void v(String tag, String msg, Throwable tr);

        void d(String tag, String msg, Throwable tr);

        void i(String tag, String msg, Throwable tr);

        void w(String tag, String msg, Throwable tr);

        void wtf(String tag, String msg, Throwable tr);

        void e(String tag, String msg, Throwable tr);

        void w(String tag, Throwable tr);

        void wtf(String tag, Throwable tr);
    }

    public static final String TAG = "QvSDK";
    public static volatile CustomLogger customLogger;
    public static volatile boolean shown = true;

    public LogUtil() {
    }

    public static void d(String msg) {
        CustomLogger l = customLogger;
        if (l != null) {
            l.d(TAG, msg);
        } else if (shown) {
            print(Log.DEBUG, msg);
        }
    }

    public static void i(String msg) {
        CustomLogger l = customLogger;
        if (l != null) {
            l.i(TAG, msg);
        } else if (shown) {
            print(Log.INFO, msg);
        }
    }

    public static void e(String msg) {
        CustomLogger l = customLogger;
        if (l != null) {
            l.e(TAG, msg);
        } else if (shown) {
            print(Log.ERROR, msg);
        }
    }

    public static void printStackTrace(Throwable t) {
        CustomLogger l = customLogger;
        if (l != null) {
            l.e(TAG, String.valueOf(t.getMessage()), t);
        } else if (shown) {
            print(Log.ERROR, t.toString());
        }
    }

    private static void print(int level, String msg) {
        try {
            Log.println(level, TAG, String.valueOf(msg));
        } catch (RuntimeException e) {
            System.out.println(TAG + ": " + msg);
        }
    }
}
