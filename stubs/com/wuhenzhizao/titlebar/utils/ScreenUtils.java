// Stand-in for CommonTitleBar's ScreenUtils (com.wuhenzhizao.titlebar, not served on Maven
// Central): density and screen size helpers.
package com.wuhenzhizao.titlebar.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    private ScreenUtils() {
    }

    public static float dp2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** dp to whole pixels, rounded. */
    public static int dp2PxInt(Context context, float dp) {
        return Math.round(dp2Px(context, dp));
    }
}
