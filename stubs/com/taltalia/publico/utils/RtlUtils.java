/*
 * Stand-in for the camera maker's SDK: tells whether the phone's language is written right to left.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class RtlUtils {

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
