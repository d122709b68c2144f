/*
 * Stand-in for a media file entry of the camera maker's player SDK (not available).
 * One file on a camera's card as a record search reports it: media type (1 video, 2 picture),
 * record type (the cause: 1 continuous, 2 alarm, ...), channel, start and end time, and the
 * description the camera keeps for it (its file name on the card).
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvMediaFile implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mediaType;
    private int recordType;
    private int chNo;
    private QvDateTime startTime;
    private QvDateTime endTime;
    private String describe;

    public QvMediaFile(int mediaType, int recordType, int chNo, QvDateTime startTime,
                       QvDateTime endTime, String describe) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.chNo = chNo;
        this.startTime = startTime;
        this.endTime = endTime;
        this.describe = describe;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getChNo() {
        return chNo;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Whether the file covers the moment: start inclusive, end exclusive.
     */
    public boolean contains(long timeMillis) {
        return startTime.parseTime() <= timeMillis && endTime.parseTime() > timeMillis;
    }

    @Override
    public String toString() {
        return "QvMediaFile{mediaType=" + mediaType + ", recordType=" + recordType + ", chNo=" + chNo
                + ", startTime=" + startTime + ", endTime=" + endTime + ", describe='" + describe + "'}";
    }
}
