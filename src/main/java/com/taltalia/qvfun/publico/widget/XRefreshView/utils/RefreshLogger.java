/*
 * Sends each message through LogUtils.d under one fixed tag, so an installed LogCallback receives
 * these messages too.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.utils;

/**
 * 刷新过程的调试日志，经 LogUtils 输出。
 */
public class RefreshLogger {

    public static final String TAG = "XRefreshView";

    public static void log(String msg) {
        LogUtils.d(TAG, msg);
    }
}
