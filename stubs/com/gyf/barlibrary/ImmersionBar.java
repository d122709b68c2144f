// Stand-in for ImmersionBar (com.gyf.barlibrary, not served on Maven Central): styles an
// activity's status and navigation bars through its Window. Options are chained, then init()
// applies them; destroy() lets go of the activity.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity activity;
    private Window window;

    private Integer statusBarColor;
    private Integer navigationBarColor;
    private boolean transparentStatus;
    private boolean transparentNavigation;
    private Boolean darkFont;
    private float darkAlpha;
    private Boolean fitsSystemWindows;
    private Integer keyboardMode;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    /**
     * Each call builds a new instance with no options, unlike ImmersionBar, which keeps one
     * instance per activity so that options chained in an earlier call carry over.
     */
    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }
        return new ImmersionBar(activity);
    }

    /** @param colorRes a colour resource id */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = resolve(colorRes);
        transparentStatus = false;
        return this;
    }

    /** @param colorRes a colour resource id */
    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = resolve(colorRes);
        transparentNavigation = false;
        return this;
    }

    /** Both bars transparent, content drawn under them. */
    public ImmersionBar transparentBar() {
        transparentStatus = true;
        transparentNavigation = true;
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    /**
     * Dark status bar icons. Where the system cannot draw dark icons (before API 23) the bar is
     * darkened by darkAlpha (0..1) instead, so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float darkAlpha) {
        this.darkFont = isDarkFont;
        this.darkAlpha = Math.max(0f, Math.min(1f, darkAlpha));
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** @param mode a WindowManager.LayoutParams.SOFT_INPUT_ADJUST_* value */
    public ImmersionBar keyboardMode(int mode) {
        this.keyboardMode = mode;
        return this;
    }

    @SuppressWarnings("deprecation")
    private int resolve(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.getResources().getColor(colorRes, activity.getTheme());
        }
        return activity.getResources().getColor(colorRes);
    }

    private static int darken(int color, float alpha) {
        float keep = 1f - alpha;
        return Color.argb(Color.alpha(color) == 0 ? Math.round(alpha * 255) : Color.alpha(color),
                Math.round(Color.red(color) * keep),
                Math.round(Color.green(color) * keep),
                Math.round(Color.blue(color) * keep));
    }

    /** Applies the options chained so far. */
    public void init() {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (transparentStatus || transparentNavigation) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (transparentNavigation) {
                ui |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        } else {
            ui &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        int status = statusBarColor != null ? statusBarColor : window.getStatusBarColor();
        if (darkFont != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkFont) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } else if (darkFont && darkAlpha > 0f) {
                status = darken(status, darkAlpha);
            }
        }
        decor.setSystemUiVisibility(ui);
        if (statusBarColor != null || darkFont != null) {
            window.setStatusBarColor(status);
        }
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        if (keyboardMode != null) {
            window.setSoftInputMode(keyboardMode);
        }
        if (fitsSystemWindows != null) {
            ViewGroup content = window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                View root = content.getChildAt(0);
                root.setFitsSystemWindows(fitsSystemWindows);
                root.requestApplyInsets();
            }
        }
    }

    /** Lets go of the activity; the bars keep their last look. */
    public void destroy() {
        activity = null;
        window = null;
    }
}
