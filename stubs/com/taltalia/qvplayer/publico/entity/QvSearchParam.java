/*
 * Stand-in for the record-search parameters of the camera maker's player SDK (not available).
 * What the app asks a camera's card for: media type (1 video, 2 picture), record type (a bit
 * mask of recording causes, 255 all), stream type, channel and a time range. The five-argument
 * form names one moment (an alarm's time) and leaves the end open.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvSearchParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_PICTURE = 2;
    public static final int RECORD_TYPE_ALL = 255;

    private int mediaType;
    private int recordType;
    private int streamType;
    private int chNo;
    private QvDateTime startTime;
    private QvDateTime endTime;

    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo,
                         QvDateTime startTime, QvDateTime endTime) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.streamType = streamType;
        this.chNo = chNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Search for what was recorded at one moment: the end time stays null.
     */
    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime time) {
        this(mediaType, recordType, streamType, chNo, time, null);
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }

    /**
     * Whether a record type code matches this search: 255 takes all; otherwise the codes are
     * compared as bit masks, and an exact match always counts.
     */
    public boolean acceptsRecordType(int type) {
        return recordType == RECORD_TYPE_ALL || recordType == type || (recordType & type) != 0;
    }

    @Override
    public String toString() {
        return "QvSearchParam{mediaType=" + mediaType + ", recordType=" + recordType
                + ", streamType=" + streamType + ", chNo=" + chNo
                + ", startTime=" + startTime + ", endTime=" + endTime + '}';
    }
}
