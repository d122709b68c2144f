/*
 * Computes day boundaries and neighbouring days with a Calendar in the default time zone. Each
 * call builds its own Calendar, so a caller can change the result without affecting other calls.
 */
package app.core.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期范围工具：某天的开始/结束、前后一天
 */
public class DateRangeUtil {

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 00:00:00.000 of the date's day.
     */
    public static Calendar getDayStart(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 23:59:59.999 of the date's day.
     */
    public static Calendar getDayEnd(Date date) {
        // The day's end is the next day's start minus one millisecond, rather than a fixed
        // 23:59:59.999, so it stays correct on days that are not 24 hours long. For a date on the
        // 5th, the start is 5th 00:00:00.000; adding a day gives 6th 00:00, and subtracting 1 ms
        // gives 5th 23:59:59.999.
        Calendar calendar = getDayStart(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar;
    }

    public static Date getNextDay(Date date) {
        Calendar calendar = toCalendar(date);
        // DAY_OF_MONTH rolls over the month and year, so 31 Dec plus one gives 1 Jan; the time of
        // day is kept.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getPreviousDay(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is made on every call, because one instance is not safe to share
        // across threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
