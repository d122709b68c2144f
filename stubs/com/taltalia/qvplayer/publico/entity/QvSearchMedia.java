/*
 * Stand-in for the record-search result of the camera maker's player SDK (not available).
 * The files a camera's card holds for one search, in time order. Serializable: the app hands it
 * to the alarm playback screen as an intent extra.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QvSearchMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int mediaType;
    private final ArrayList<QvMediaFile> fileList;

    /**
     * Copies the list and sorts it by start time.
     */
    public QvSearchMedia(int mediaType, List<QvMediaFile> files) {
        this.mediaType = mediaType;
        this.fileList = files == null ? new ArrayList<>() : new ArrayList<>(files);
        Collections.sort(this.fileList, new Comparator<QvMediaFile>() {
            @Override
            public int compare(QvMediaFile a, QvMediaFile b) {
                return Long.compare(a.getStartTime().parseTime(), b.getStartTime().parseTime());
            }
        });
    }

    public List<QvMediaFile> getFileList() {
        return fileList;
    }

    public int getCount() {
        return fileList.size();
    }

    /**
     * @return the file that covers the moment, or null
     */
    public QvMediaFile findFile(long timeMillis) {
        for (QvMediaFile file : fileList) {
            if (file.contains(timeMillis)) {
                return file;
            }
        }
        return null;
    }

    /**
     * @return the first file that starts at or after the moment, or null
     */
    public QvMediaFile findNextFile(long timeMillis) {
        for (QvMediaFile file : fileList) {
            if (file.getStartTime().parseTime() >= timeMillis) {
                return file;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "QvSearchMedia{mediaType=" + mediaType + ", count=" + fileList.size() + '}';
    }
}
