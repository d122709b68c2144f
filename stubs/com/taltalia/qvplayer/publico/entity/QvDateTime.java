/*
 * Stand-in for the date-time entity of the camera maker's player SDK (not available).
 * A wall-clock time of the phone's time zone, as cameras report it: year, month (1-12), day,
 * hour, minute, second.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public class QvDateTime implements Serializable {
    private static final long serialVersionUID = 1L;

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public QvDateTime() {
        this(System.currentTimeMillis());
    }

    /**
     * @param timeMillis milliseconds since the epoch, read in the default time zone
     */
    public QvDateTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        setFrom(calendar);
    }

    public QvDateTime(Calendar calendar) {
        setFrom(calendar);
    }

    public QvDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", the XML form "yyyy-MM-ddTHH:mm:ss" (either case of the T, an
     * optional trailing zone or fraction is ignored), or a date alone "yyyy-MM-dd".
     */
    public QvDateTime(String text) {
        if (text == null) {
            throw new IllegalArgumentException("time text is null");
        }
        String[] parts = text.trim().split("[-:\\sTt]+");
        if (parts.length < 3) {
            throw new IllegalArgumentException("bad time text: " + text);
        }
        year = Integer.parseInt(parts[0]);
        month = Integer.parseInt(parts[1]);
        day = Integer.parseInt(parts[2]);
        hour = parts.length > 3 ? Integer.parseInt(parts[3]) : 0;
        minute = parts.length > 4 ? Integer.parseInt(parts[4]) : 0;
        second = parts.length > 5 ? parseSecond(parts[5]) : 0;
    }

    private static int parseSecond(String value) {
        int end = 0;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(value.substring(0, end));
    }

    private void setFrom(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }

    /**
     * @return milliseconds since the epoch
     */
    public long parseTime() {
        return toCalendar().getTimeInMillis();
    }

    /**
     * @return the time as "yyyy-MM-ddTHH:mm:ss", which the String constructor reads back
     */
    public String parseXml() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02dT%02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    /**
     * @return the time as "yyyy-MM-dd HH:mm:ss"
     */
    public String toStandardFormat() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QvDateTime)) return false;
        QvDateTime other = (QvDateTime) o;
        return year == other.year && month == other.month && day == other.day
                && hour == other.hour && minute == other.minute && second == other.second;
    }

    @Override
    public int hashCode() {
        return ((((year * 13 + month) * 32 + day) * 24 + hour) * 60 + minute) * 60 + second;
    }

    @Override
    public String toString() {
        return toStandardFormat();
    }
}
