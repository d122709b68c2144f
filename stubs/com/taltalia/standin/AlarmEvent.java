/*
 * Stand-in for one alarm message that a camera raised (see Camera#detect and World#raiseAlarm).
 */
package com.taltalia.standin;

/** One alarm message: id, camera, channel, type, time (world time, ms), read state, its clip. */
public final class AlarmEvent {

    private final String id;
    private final String uid;
    private final String deviceName;
    private final int channel;
    private final String channelName;
    private final int type;
    private final long time;
    private boolean read;
    private Recording recording;

    AlarmEvent(String id, String uid, String deviceName, int channel, String channelName, int type, long time) {
        this.id = id;
        this.uid = uid;
        this.deviceName = deviceName;
        this.channel = channel;
        this.channelName = channelName;
        this.type = type;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getChannel() {
        return channel;
    }

    public String getChannelName() {
        return channelName;
    }

    /** Camera.ALARM_MOTION, or another alarm type the camera raised. */
    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public synchronized boolean isRead() {
        return read;
    }

    public synchronized void setRead(boolean read) {
        this.read = read;
    }

    /** The alarm clip the camera recorded on its card, or null (no card). */
    public synchronized Recording getRecording() {
        return recording;
    }

    synchronized void setRecording(Recording recording) {
        this.recording = recording;
    }
}
