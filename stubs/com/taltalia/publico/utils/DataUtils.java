/*
 * Stand-in for the camera maker's SDK: small data helpers.
 */
package com.taltalia.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DataUtils {

    /** True when value is one of the given values. */
    public static boolean checkIntValue(int value, int... values) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** An id for this installation: made once, then kept in the SDK's preferences. */
    public static synchronized String getUniqueId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("qv_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
