/*
 * Wraps one GMT offset string and builds the fixed list the time zone picker shows.
 * getTimeZoneData turns TIMEZONE_DATA into new TimeZone objects on every call, so each caller can
 * hold or reorder its own list without affecting others.
 */
package com.taltalia.qvfun.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A time zone a camera can be set to, named by its offset from GMT in the form "GMT+08:00" (the
 * form MediaUtils.getGmtOffset gives and the camera is sent).
 */
public class TimeZone {

    /**
     * Every offset in use, west to east. getTimeZoneData keeps this order, so an index here is a
     * list position.
     */
    public static final String[] TIMEZONE_DATA = {
            "GMT-12:00", "GMT-11:00", "GMT-10:00", "GMT-09:30", "GMT-09:00", "GMT-08:00",
            "GMT-07:00", "GMT-06:00", "GMT-05:00", "GMT-04:00", "GMT-03:30", "GMT-03:00",
            "GMT-02:00", "GMT-01:00", "GMT+00:00", "GMT+01:00", "GMT+02:00", "GMT+03:00",
            "GMT+03:30", "GMT+04:00", "GMT+04:30", "GMT+05:00", "GMT+05:30", "GMT+05:45",
            "GMT+06:00", "GMT+06:30", "GMT+07:00", "GMT+08:00", "GMT+08:45", "GMT+09:00",
            "GMT+09:30", "GMT+10:00", "GMT+10:30", "GMT+11:00", "GMT+12:00", "GMT+12:45",
            "GMT+13:00", "GMT+14:00"
    };

    /**
     * Used as is, both for display and as the value TimezoneAdapter returns in the "time_zone"
     * extra.
     */
    private String name;

    public TimeZone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A new list on each call, one entry per TIMEZONE_DATA value, in the same order.
     */
    public static List<TimeZone> getTimeZoneData() {
        // Index and position line up: TIMEZONE_DATA[27] is "GMT+08:00", so that zone is at list
        // position 27 and can be passed to setSelectedPosition directly.
        List<TimeZone> list = new ArrayList<>();
        for (String name : TIMEZONE_DATA) {
            list.add(new TimeZone(name));
        }
        return list;
    }
}
