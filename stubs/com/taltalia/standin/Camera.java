/*
 * Stand-in for one IP camera (the device the SDK talks to): its identity, power and network, its
 * settings, its memory card with the recordings on it, its firmware, pan/tilt and talk. The SDK
 * stand-ins read and change it; tests and the starter drive it through the control calls.
 */
package com.taltalia.standin;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * One camera of the {@link World}. Every method is thread-safe. Changes that alter how the phone
 * can reach the camera are reported to the world's camera listeners.
 */
public final class Camera {

    /** Online-status codes as the SDK reports them. */
    public static final int STATUS_OFFLINE = 0;
    /** On the phone's network, without a way to the internet. */
    public static final int STATUS_LAN_ONLY = 1;
    /** The phone is on this camera's own hotspot. */
    public static final int STATUS_HOTSPOT = 2;
    /** Online through the internet, not on the phone's network. */
    public static final int STATUS_ONLINE = 3;
    /** Online through the internet and on the phone's network as well. */
    public static final int STATUS_ONLINE_LAN = 4;

    /** Alarm types a camera raises. */
    public static final int ALARM_MOTION = 1;

    /** Card states as the SDK reports them. */
    public static final int CARD_UNFORMATTED = 1;
    public static final int CARD_NORMAL = 4;

    /** Recording types on the card. */
    public static final int RECORD_CONTINUOUS = 1;
    public static final int RECORD_ALARM = 2;

    /** Ability indices a camera is made with unless changed by {@link #setAbility}. */
    private static final int[] DEFAULT_ABILITIES = {
            0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 14, 15, 20, 21, 23, 24, 25, 29
    };

    private final World world;
    private final String uid;
    private final String labelCode;
    private String authCode;
    private String name;
    private String model = "IPC";
    private int deviceModel = 1;
    private String oemId;
    private int channelNum = 1;
    private final BitSet abilities = new BitSet();
    private int cgiPort = 443;
    private int streamPort = 34567;

    private boolean powered = true;
    private String network;
    private String ip;
    private String hotspotIp;
    private String owner;

    private String firmware = "V1.0.0";
    private String firmwareDate = "2021-01-01";
    private String offeredFirmware;
    private String offeredFirmwareDate;
    private long upgradeStartedAt = -1;
    private int lastUpgradeStatus;

    private String timeZone = "GMT+00:00";
    private String dst = "";
    private boolean summerTime;
    private long clockOffset;
    private boolean flip;
    private int videoSwitch = 1;
    private boolean motionDetection;
    private int sensitivity = 2;
    private String motionRange = "";
    private final Map<Integer, Long> alarmSwitches = new HashMap<>();

    private boolean cardPresent = true;
    private long cardCapacityMb = 30528;
    private boolean cardFormatted = true;
    private long formatStartedAt = -1;
    private boolean continuousRecording = true;
    private long recordingSince = -1;
    private final List<long[]> recordedSpans = new ArrayList<>();
    private final List<Recording> clips = new ArrayList<>();

    private int pan;
    private int tilt;
    private final Map<Integer, Map<Integer, int[]>> presets = new HashMap<>();
    private boolean talking;
    private long audioReceived;
    private final Map<Integer, Integer> streamsOpen = new TreeMap<>();

    Camera(World world, String uid, String authCode, String oemId) {
        this.world = world;
        this.uid = uid;
        this.authCode = authCode == null ? "" : authCode;
        this.labelCode = this.authCode;
        this.name = "IPC-" + tail(uid);
        this.oemId = oemId == null ? "" : oemId;
        for (int index : DEFAULT_ABILITIES) {
            abilities.set(index);
        }
        recordingSince = world.now();
    }

    private static String tail(String uid) {
        return uid.length() > 4 ? uid.substring(uid.length() - 4) : uid;
    }

    // ---- identity ----

    public String getUid() {
        return uid;
    }

    public synchronized String getAuthCode() {
        return authCode;
    }

    /** Control call, and what a successful auth-code change on the camera does. */
    public void setAuthCode(String authCode) {
        synchronized (this) {
            this.authCode = authCode == null ? "" : authCode;
        }
        World.log("camera " + uid + ": auth code changed");
        world.changed(this);
    }

    /** True while the camera still has the auth code of its label. */
    public synchronized boolean isDefaultAuthCode() {
        return authCode.equals(labelCode);
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized void setName(String name) {
        this.name = name;
    }

    public synchronized String getModel() {
        return model;
    }

    public synchronized int getDeviceModel() {
        return deviceModel;
    }

    public synchronized String getOemId() {
        return oemId;
    }

    public synchronized void setOemId(String oemId) {
        this.oemId = oemId == null ? "" : oemId;
    }

    /** A MAC address made from the uid, the same every time for one camera. */
    public String getMac() {
        int h = uid.hashCode();
        return String.format(Locale.ENGLISH, "02:%02X:%02X:%02X:%02X:%02X", (h >>> 24) & 0xff,
                (h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff, uid.length() & 0xff);
    }

    public synchronized int getChannelNum() {
        return channelNum;
    }

    /** Channels are numbered from 1. */
    public synchronized String getChannelName(int channel) {
        return channelNum > 1 ? name + ":" + channel : name;
    }

    public synchronized boolean hasAbility(int index) {
        return abilities.get(index);
    }

    /**
     * The abilities as a string of '0' and '1', character i standing for ability index i (the
     * "transparent base data" the SDK hands to the app).
     */
    public synchronized String getAbilityString() {
        int length = Math.max(abilities.length(), 96);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(abilities.get(i) ? '1' : '0');
        }
        return sb.toString();
    }

    public synchronized int getCgiPort() {
        return cgiPort;
    }

    public synchronized int getStreamPort() {
        return streamPort;
    }

    // ---- power, network, reachability ----

    public synchronized boolean isPowered() {
        return powered;
    }

    /** Control call: the camera is plugged in or out. */
    public void setPowered(boolean on) {
        synchronized (this) {
            tick();
            powered = on;
            updateRecording();
        }
        World.log("camera " + uid + (on ? " powered on" : " powered off"));
        world.changed(this);
    }

    /** The ssid of the network the camera is on, or null (then its hotspot is open). */
    public synchronized String getNetwork() {
        return network;
    }

    public synchronized String getIp() {
        return ip;
    }

    public synchronized boolean isHotspotOpen() {
        return network == null;
    }

    /** The name of the camera's own hotspot. */
    public String getHotspotSsid() {
        return "IOT-" + tail(uid);
    }

    /** Joins a network of the world directly (control call behind {@link World#putOnLan}). */
    void joinNetwork(String ssid) {
        synchronized (this) {
            World.Network net = world.network(ssid);
            if (net == null) {
                return;
            }
            network = ssid;
            ip = net.allocate();
            hotspotIp = null;
        }
        World.log("camera " + uid + " joined " + ssid + " at " + getIp());
        world.changed(this);
    }

    /**
     * The camera is given Wi-Fi credentials (over its hotspot or by sound wave) and tries to join.
     * Returns false when the network exists and the password does not match.
     */
    public boolean configureWifi(String ssid, String password) {
        if (ssid == null || ssid.isEmpty()) {
            return false;
        }
        World.Network net = world.networkForJoin(ssid, password);
        if (net == null) {
            World.log("camera " + uid + ": wrong password for " + ssid);
            return false;
        }
        joinNetwork(ssid);
        if (uid.equals(world.getPhoneHotspot())) {
            // the hotspot closes when the camera joins a network; the phone goes back to it
            world.phoneJoin(ssid);
        }
        return true;
    }

    /** The cloud account the camera is bound to, or null (kept here for the cloud stand-in). */
    public synchronized String getOwner() {
        return owner;
    }

    public synchronized void setOwner(String owner) {
        this.owner = owner;
    }

    /** Reaches the internet: powered and on a network that has it. */
    public synchronized boolean isOnline() {
        if (!powered || network == null) {
            return false;
        }
        World.Network net = world.network(network);
        return net != null && net.hasInternet();
    }

    public synchronized boolean isOnPhoneLan() {
        return powered && network != null && network.equals(world.getPhoneNetwork());
    }

    /** The online status code the phone sees now (see the STATUS_ constants). */
    public int getStatus() {
        boolean online = isOnline();
        synchronized (this) {
            if (!powered) {
                return STATUS_OFFLINE;
            }
        }
        if (uid.equals(world.getPhoneHotspot())) {
            return STATUS_HOTSPOT;
        }
        if (isOnPhoneLan()) {
            return online ? STATUS_ONLINE_LAN : STATUS_LAN_ONLY;
        }
        if (online && world.phoneHasInternet()) {
            return STATUS_ONLINE;
        }
        return STATUS_OFFLINE;
    }

    /** The phone can exchange data with the camera now. */
    public boolean isReachable() {
        return getStatus() != STATUS_OFFLINE;
    }

    /** The camera's address as the phone sees it locally (LAN or hotspot), or null. */
    public String getLocalIp() {
        if (uid.equals(world.getPhoneHotspot())) {
            synchronized (this) {
                if (hotspotIp == null) {
                    World.Network ap = world.addNetwork(getHotspotSsid(), "", false);
                    hotspotIp = ap.allocate();
                }
                return hotspotIp;
            }
        }
        return isOnPhoneLan() ? getIp() : null;
    }

    /** Direct (local) connections are possible when the camera has ability 23. */
    public int getDirectMode() {
        return hasAbility(23) ? 1 : 0;
    }

    // ---- clock and time zone ----

    /** The camera's clock, which drifts from the world's until it is synchronised. */
    public synchronized long getClock() {
        return world.now() + clockOffset;
    }

    public synchronized void syncClock(long phoneTime) {
        clockOffset = phoneTime - world.now();
    }

    public synchronized String getTimeZone() {
        return timeZone;
    }

    public synchronized void setTimeZone(String timeZone, String dst) {
        this.timeZone = timeZone;
        if (dst != null) {
            this.dst = dst;
        }
    }

    public synchronized boolean isSummerTime() {
        return summerTime;
    }

    public synchronized void setSummerTime(boolean on) {
        summerTime = on;
    }

    // ---- picture settings ----

    public synchronized boolean isFlip() {
        return flip;
    }

    public synchronized void setFlip(boolean flip) {
        this.flip = flip;
    }

    /** 1: the camera shows video; 0: its picture is switched off (nothing is recorded). */
    public synchronized int getVideoSwitch() {
        return videoSwitch;
    }

    public synchronized void setVideoSwitch(int state) {
        tick();
        videoSwitch = state;
        updateRecording();
    }

    /**
     * The colour of the picture this camera sends on a channel: made from its uid and channel,
     * its flip setting turning it around, black while its video is switched off.
     */
    public synchronized int frameColor(int channel) {
        if (videoSwitch == 0 || !powered) {
            return 0xFF000000;
        }
        int h = (uid.hashCode() * 31 + channel) & 0xFFFFFF;
        if (flip) {
            h = ((h & 0xFF) << 16) | (h & 0xFF00) | ((h >> 16) & 0xFF);
        }
        return 0xFF000000 | (h | 0x202020);
    }

    // ---- motion detection and alarms ----

    public synchronized boolean isMotionDetection() {
        return motionDetection;
    }

    public synchronized int getSensitivity() {
        return sensitivity;
    }

    public synchronized String getMotionRange() {
        return motionRange;
    }

    public synchronized void setMotionDetection(boolean enabled, int sensitivity, String range) {
        this.motionDetection = enabled;
        if (sensitivity > 0) {
            this.sensitivity = sensitivity;
        }
        if (range != null) {
            this.motionRange = range;
        }
    }

    /** The alarm switches of a channel as a bit set (bit 0: motion alarm). */
    public synchronized long getAlarmSwitches(int channel) {
        Long value = alarmSwitches.get(channel);
        return value == null ? 0L : value;
    }

    public synchronized void setAlarmSwitches(int channel, long bits) {
        alarmSwitches.put(channel, bits);
    }

    /**
     * The camera detects an event of a type on a channel. Motion needs motion detection and the
     * channel's motion alarm switched on; another type needs its own switch (bit type-1). The
     * camera must be online to send the message; with a card in, it also records the alarm.
     * Returns the alarm message, or null when none was raised.
     */
    public AlarmEvent detect(int channel, int type) {
        AlarmEvent event;
        synchronized (this) {
            tick();
            long bits = getAlarmSwitches(channel);
            boolean on = type == ALARM_MOTION ? motionDetection && (bits & 1L) != 0
                    : type > 0 && ((bits >> (type - 1)) & 1L) != 0;
            if (!on) {
                World.log("camera " + uid + ": alarm type " + type + " is switched off");
                return null;
            }
            if (!isOnline()) {
                World.log("camera " + uid + ": offline, alarm not sent");
                return null;
            }
            event = world.newAlarm(this, channel, type);
            if (canRecord()) {
                long start = event.getTime();
                Recording clip = new Recording(channel, start, start + 15000L, RECORD_ALARM);
                clips.add(clip);
                event.setRecording(clip);
            }
        }
        world.dispatchAlarm(event);
        return event;
    }

    // ---- card and recordings ----

    public synchronized boolean isCardPresent() {
        return cardPresent;
    }

    /** Control call: a card of this size goes in (a new card comes unformatted) or comes out. */
    public synchronized void setCard(boolean present, long capacityMb, boolean formatted) {
        tick();
        cardPresent = present;
        if (present) {
            cardCapacityMb = capacityMb;
            cardFormatted = formatted;
        }
        recordedSpans.clear();
        clips.clear();
        recordingSince = -1;
        formatStartedAt = -1;
        updateRecording();
    }

    public synchronized long getCardCapacityMb() {
        return cardPresent ? cardCapacityMb : 0;
    }

    public synchronized long getCardFreeMb() {
        tick();
        if (!cardPresent || !cardFormatted) {
            return 0;
        }
        long usedBytes = 0;
        for (Recording r : allRecordings()) {
            usedBytes += r.getSize();
        }
        return Math.max(0, cardCapacityMb - usedBytes / (1024 * 1024));
    }

    /** CARD_NORMAL, CARD_UNFORMATTED, or 0 without a card. */
    public synchronized int getCardStatus() {
        tick();
        if (!cardPresent) {
            return 0;
        }
        return cardFormatted ? CARD_NORMAL : CARD_UNFORMATTED;
    }

    public synchronized boolean isFormatting() {
        tick();
        return formatStartedAt >= 0;
    }

    /** Starts formatting the card; false without a card. */
    public synchronized boolean startFormat() {
        tick();
        if (!cardPresent) {
            return false;
        }
        if (formatStartedAt < 0) {
            formatStartedAt = world.now();
            updateRecording();
            World.log("camera " + uid + ": formatting card");
        }
        return true;
    }

    /** Format progress 0..100 (100 once done, also when no format is running). */
    public synchronized int getFormatProgress() {
        if (formatStartedAt < 0) {
            tick();
            return 100;
        }
        long elapsed = world.now() - formatStartedAt;
        int progress = (int) Math.min(100, elapsed * 100 / Math.max(1, world.formatDuration()));
        tick();
        return progress;
    }

    /** Control call: the camera records all the time (true) or only on alarms (false). */
    public synchronized void setContinuousRecording(boolean on) {
        tick();
        continuousRecording = on;
        updateRecording();
    }

    /** Control call: a recording of this type lies on the card (for tests). */
    public synchronized Recording addRecording(int channel, long start, long end, int type) {
        Recording clip = new Recording(channel, start, end, type);
        clips.add(clip);
        return clip;
    }

    private boolean canRecord() {
        return powered && cardPresent && cardFormatted && formatStartedAt < 0 && videoSwitch != 0;
    }

    /** Opens or closes the span of continuous recording to match the camera's state now. */
    private void updateRecording() {
        boolean record = continuousRecording && canRecord();
        long now = world.now();
        if (record && recordingSince < 0) {
            recordingSince = now;
        } else if (!record && recordingSince >= 0) {
            if (now > recordingSince) {
                recordedSpans.add(new long[]{recordingSince, now});
            }
            recordingSince = -1;
        }
    }

    /** Finishes formats and upgrades whose time has come. */
    private void tick() {
        long now = world.now();
        if (formatStartedAt >= 0 && now - formatStartedAt >= world.formatDuration()) {
            formatStartedAt = -1;
            cardFormatted = true;
            recordedSpans.clear();
            clips.clear();
            recordingSince = -1;
            World.log("camera " + uid + ": card formatted");
            updateRecording();
        }
        if (upgradeStartedAt >= 0 && now - upgradeStartedAt >= world.upgradeDuration()) {
            upgradeStartedAt = -1;
            firmware = offeredFirmware;
            firmwareDate = offeredFirmwareDate;
            lastUpgradeStatus = 2;
            World.log("camera " + uid + ": firmware now " + firmware);
        }
    }

    /** Every recording on the card: continuous ones cut into files, and alarm clips. */
    private List<Recording> allRecordings() {
        List<Recording> list = new ArrayList<>();
        if (!cardPresent || !cardFormatted) {
            return list;
        }
        long segment = world.getSegmentMs();
        List<long[]> spans = new ArrayList<>(recordedSpans);
        if (recordingSince >= 0) {
            spans.add(new long[]{recordingSince, world.now()});
        }
        for (long[] span : spans) {
            for (long start = span[0]; start < span[1]; start += segment) {
                long end = Math.min(span[1], start + segment);
                if (end - start < 1000) {
                    continue;
                }
                for (int ch = 1; ch <= channelNum; ch++) {
                    list.add(new Recording(ch, start, end, RECORD_CONTINUOUS));
                }
            }
        }
        list.addAll(clips);
        return list;
    }

    /**
     * The recordings on the card of a channel (0 or less: all channels) that overlap
     * [from, to] (world time, ms) and whose type is accepted (0 or 255: all), oldest first.
     */
    public synchronized List<Recording> recordings(int channel, long from, long to, int type) {
        tick();
        List<Recording> result = new ArrayList<>();
        for (Recording r : allRecordings()) {
            if (channel > 0 && r.getChannel() != channel) {
                continue;
            }
            if (type != 0 && type != 255 && r.getType() != type) {
                continue;
            }
            if (r.getEnd() < from || r.getStart() > to) {
                continue;
            }
            result.add(r);
        }
        Collections.sort(result);
        return result;
    }

    // ---- firmware ----

    public synchronized String getFirmware() {
        tick();
        return firmware;
    }

    public synchronized String getFirmwareDate() {
        tick();
        return firmwareDate;
    }

    /** Control call: the maker offers a firmware version for this camera. */
    public synchronized void offerFirmware(String version, String releaseDate) {
        offeredFirmware = version;
        offeredFirmwareDate = releaseDate;
    }

    /** The latest version offered, or the one installed when nothing newer is offered. */
    public synchronized String getLatestFirmware() {
        tick();
        return hasNewerFirmware() ? offeredFirmware : firmware;
    }

    public synchronized String getLatestFirmwareDate() {
        tick();
        return hasNewerFirmware() ? offeredFirmwareDate : firmwareDate;
    }

    public synchronized boolean hasNewerFirmware() {
        return offeredFirmware != null && compareVersions(offeredFirmware, firmware) > 0;
    }

    /** Starts an upgrade to the offered version; false when nothing newer is offered. */
    public synchronized boolean startUpgrade() {
        tick();
        if (upgradeStartedAt >= 0) {
            return true;
        }
        if (!hasNewerFirmware()) {
            return false;
        }
        upgradeStartedAt = world.now();
        lastUpgradeStatus = 1;
        World.log("camera " + uid + ": upgrading to " + offeredFirmware);
        return true;
    }

    /** Upgrade progress 0..100, or -1 when no upgrade has run. */
    public synchronized int getUpgradeProgress() {
        if (upgradeStartedAt >= 0) {
            long elapsed = world.now() - upgradeStartedAt;
            int progress = (int) Math.min(100, elapsed * 100 / Math.max(1, world.upgradeDuration()));
            tick();
            return progress;
        }
        tick();
        return lastUpgradeStatus == 2 ? 100 : -1;
    }

    /** 0: no upgrade run; 1: upgrading; 2: the last upgrade finished. */
    public synchronized int getUpgradeStatus() {
        tick();
        return lastUpgradeStatus;
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] pb = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return a.compareTo(b);
    }

    // ---- waking (battery cameras sleep between uses) ----

    /** Wakes the camera up for a while; false when it cannot be reached. */
    public boolean wake() {
        return isReachable();
    }

    // ---- pan/tilt, presets, talk, streams ----

    public synchronized int getPan() {
        return pan;
    }

    public synchronized int getTilt() {
        return tilt;
    }

    /** Moves the head by steps (pan -180..180, tilt -90..90 degrees); false without PTZ. */
    public synchronized boolean move(int panSteps, int tiltSteps) {
        if (!abilities.get(3)) {
            return false;
        }
        pan = Math.max(-180, Math.min(180, pan + panSteps));
        tilt = Math.max(-90, Math.min(90, tilt + tiltSteps));
        return true;
    }

    public synchronized void addPreset(int channel, int preset) {
        Map<Integer, int[]> map = presets.get(channel);
        if (map == null) {
            map = new TreeMap<>();
            presets.put(channel, map);
        }
        map.put(preset, new int[]{pan, tilt});
    }

    public synchronized boolean deletePreset(int channel, int preset) {
        Map<Integer, int[]> map = presets.get(channel);
        return map != null && map.remove(preset) != null;
    }

    public synchronized boolean isTalking() {
        return talking;
    }

    public synchronized void setTalking(boolean talking) {
        this.talking = talking;
    }

    /** Audio the phone sent while talking; returns the total bytes heard. */
    public synchronized long receiveAudio(int bytes) {
        if (talking) {
            audioReceived += bytes;
        }
        return audioReceived;
    }

    /** A player opens a stream of a channel; false when the camera cannot be reached. */
    public boolean openStream(int channel) {
        if (!isReachable()) {
            return false;
        }
        synchronized (this) {
            if (channel < 1 || channel > channelNum) {
                return false;
            }
            Integer count = streamsOpen.get(channel);
            streamsOpen.put(channel, count == null ? 1 : count + 1);
            return true;
        }
    }

    public synchronized void closeStream(int channel) {
        Integer count = streamsOpen.get(channel);
        if (count != null) {
            if (count <= 1) {
                streamsOpen.remove(channel);
            } else {
                streamsOpen.put(channel, count - 1);
            }
        }
    }

    public synchronized int getOpenStreams(int channel) {
        Integer count = streamsOpen.get(channel);
        return count == null ? 0 : count;
    }

    @Override
    public String toString() {
        return "Camera{" + uid + ", " + getName() + ", network=" + getNetwork() + ", ip=" + getIp() + "}";
    }
}
