/*
 * Holds one recorded span for the time shaft. The start is kept both as the given QvDateTime and
 * as a parsed long, and the end only as a parsed long. Both are parsed once in the constructor, so
 * drawing never parses them again.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

/**
 * 时间轴上的一段录像：开始和结束时间。
 */
public class TimeShaftItem {
    private final QvDateTime startTime;
    private final long startMillis;
    private final long endMillis;

    /**
     * Both arguments must be non-null, because parseTime is called on each of them right away.
     */
    public TimeShaftItem(QvDateTime startTime, QvDateTime endTime) {
        this.startTime = startTime;
        this.startMillis = startTime.parseTime();
        this.endMillis = endTime.parseTime();
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }
}
