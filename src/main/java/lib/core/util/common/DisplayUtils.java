/*
 * Converts dp to pixels and reads screen size and navigation-bar presence from display metrics and
 * window views; it also holds two static fields with system UI visibility values for other
 * screens.
 */
package lib.core.util.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

    /**
     * Last system UI visibility seen by the alarm playback screen.
     */
    public static int systemUiVisibility;
    /**
     * Last system UI visibility seen by the playback screen.
     */
    public static int uiVisibility;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        // Needs no Context, but uses the system density rather than any configuration a Context
        // carries.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, so width and height swap when the device rotates.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * True when the window's decor holds a visible navigation bar view.
     */
    public static boolean hasNavigationBar(Context context, Window window) {
        if (window == null) return false;
        View decor = window.getDecorView();
        if (!(decor instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) decor;
        // Only the decor's direct children are checked, and a gone or invisible bar counts as
        // absent.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == android.R.id.navigationBarBackground
                    && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
