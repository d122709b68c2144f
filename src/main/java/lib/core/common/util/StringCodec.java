/*
 * Turns bytes into single-line Base64 text; null input yields an empty string.
 */
package lib.core.common.util;

import android.util.Base64;

/**
 * 把字节编码成可放进请求参数的文本（Base64，无换行）
 */
public class StringCodec {

    public static String encode(byte[] data) {
        if (data == null) return "";
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
