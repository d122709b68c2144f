/*
 * Stand-in for one recording file on a camera's memory card (see Camera).
 */
package com.taltalia.standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One file on a camera's card: channel, start and end (world time, ms), type, name, size. */
public final class Recording implements Comparable<Recording> {

    private final int channel;
    private final long start;
    private final long end;
    private final int type;

    Recording(int channel, long start, long end, int type) {
        this.channel = channel;
        this.start = start;
        this.end = end;
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /** Camera.RECORD_CONTINUOUS or Camera.RECORD_ALARM. */
    public int getType() {
        return type;
    }

    public long getDuration() {
        return end - start;
    }

    /** Bytes the file takes on the card. */
    public long getSize() {
        return (end - start) / 1000 * 64 * 1024;
    }

    /** The file's name on the card, made from its channel, type and start time. */
    public String getName() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        return String.format(Locale.ENGLISH, "ch%02d_%s_%s.h264", channel,
                type == Camera.RECORD_ALARM ? "A" : "R", f.format(new Date(start)));
    }

    @Override
    public int compareTo(Recording o) {
        if (start != o.start) {
            return start < o.start ? -1 : 1;
        }
        return channel - o.channel;
    }

    @Override
    public String toString() {
        return getName() + " (" + getDuration() / 1000 + " s)";
    }
}
