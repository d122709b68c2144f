/*
 * Stand-in for the camera maker's SDK: the language alarm notifications are written in.
 */
package com.taltalia.publico.utils;

import java.util.Locale;

public class QvLanguageUtil {

    /** The phone's language as a two-letter code, "en" when unknown. */
    public static String initMsgNotifyLang() {
        String lang = Locale.getDefault().getLanguage();
        return lang == null || lang.isEmpty() ? "en" : lang.toLowerCase(Locale.ENGLISH);
    }
}
