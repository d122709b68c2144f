package com.taltalia.qvfun.publico.support;

import java.util.Locale;

/**
 * 时长格式化。
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 一小时及以上为 HH:mm:ss，不足一小时为 mm:ss；负数按 0 处理。
     *
     * @param seconds 时长（秒）
     */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
    }
}
