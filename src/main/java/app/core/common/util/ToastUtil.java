/*
 * Shows short toasts from any thread, posting to the main looper when called off it. One static
 * Toast is kept so that each new message cancels the one still showing. The int overloads and the
 * alias methods all end in show(String), which drops null or empty text.
 */
package app.core.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import lib.core.common.base.AppContext;

/**
 * Toast工具：任何线程都可调用，在主线程显示，新的提示替换正在显示的提示
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and replaced only inside showNow, which always runs on the main thread.
     */
    private static Toast toast;

    public static void show(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message);
        } else {
            mainHandler.post(() -> showNow(message));
        }
    }

    public static void show(int resId) {
        Context context = AppContext.getContext();
        // resId 0 is skipped as no resource, and a missing application context shows nothing.
        if (context == null || resId == 0) return;
        show(context.getString(resId));
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showTip(int resId) {
        show(resId);
    }

    private static void showNow(String message) {
        Context context = AppContext.getContext();
        if (context == null) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
