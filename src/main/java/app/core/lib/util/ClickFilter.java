/*
 * Limits clicks by time. isFiltered compares the elapsed-realtime clock with the time of the last
 * accepted click and records only accepted clicks. One instance holds the state for one control,
 * and nothing in it is synchronized.
 */
package app.core.lib.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击：两次被接受的点击至少相隔给定的毫秒数
 */
public class ClickFilter {

    private final long interval;
    private long lastTime;

    public ClickFilter(long interval) {
        this.interval = interval;
        // Starting at -interval lets the first click pass even when elapsedRealtime is still below
        // interval. For example, with interval 500 and now 100, 100 - (-500) = 600, which is not
        // below 500.
        this.lastTime = -interval;
    }

    /**
     * True when this click comes too soon after the last accepted one (and is to be dropped);
     * otherwise the click is accepted and its time kept.
     */
    public boolean isFiltered() {
        long now = SystemClock.elapsedRealtime();
        // A dropped click leaves lastTime as it was, so a burst of clicks does not push the window
        // forward.
        if (now - lastTime < interval) {
            return true;
        }
        lastTime = now;
        return false;
    }

    public boolean isFastClick() {
        return isFiltered();
    }
}
