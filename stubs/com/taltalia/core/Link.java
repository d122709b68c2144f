/*
 * Part of the player core stand-in (camera maker's SDK, not available): how a player reaches a
 * camera. Instead of P2P or a LAN socket, the player asks the in-process stand-in world
 * (com.taltalia.standin) about the camera; nothing here opens a connection to any address.
 */
package com.taltalia.core;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.standin.Camera;
import com.taltalia.standin.Recording;
import com.taltalia.standin.World;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

final class Link {
    /** How many players a camera channel serves at once. */
    static final int MAX_STREAMS = 4;
    /** The frame rate the stand-in cameras send. */
    static final int FPS = 15;
    /** Audio a talking phone sends a second (8 kHz, 8 bit). */
    static final int TALK_BYTES_PER_SECOND = 8000;

    /** The channel each player holds a stream of. */
    private static final Map<QvPlayerCore, Integer> OPEN = new WeakHashMap<>();
    /** The camera each player's stream was opened on. */
    private static final Map<QvPlayerCore, Camera> OPENED_ON = new WeakHashMap<>();
    /** Which player talks to which camera. */
    private static final Map<String, QvPlayerCore> TALKERS = new HashMap<>();

    private Link() {
    }

    private static Camera camera(String uid) {
        return uid == null ? null : World.get().camera(uid);
    }

    /**
     * Opens a stream of the camera's channel for the player.
     *
     * @return 0, QvDeviceCore.ERROR_NOT_FOUND no such camera, -10005 not reachable or no such channel,
     * QvPlayerCore.ERROR_AUTH wrong auth code, QvPlayerCore.ERROR_BUSY too many players
     */
    static synchronized int open(String uid, int channel, String password, QvPlayerCore player) {
        // A player made before the world was reset (World.reset) reaches none of the new one's cameras.
        Camera camera = player.world == World.get() ? camera(uid) : null;
        if (camera == null) {
            return QvDeviceCore.ERROR_NOT_FOUND;
        }
        if (!camera.isReachable()) {
            return -10005;
        }
        if (password != null && password.length() > 0 && !authMatches(camera.getAuthCode(), password)) {
            return QvPlayerCore.ERROR_AUTH;
        }
        if (OPEN.containsKey(player)) {
            return 0;
        }
        int ch = Math.max(1, channel);
        if (camera.getOpenStreams(ch) >= MAX_STREAMS) {
            return QvPlayerCore.ERROR_BUSY;
        }
        if (!camera.openStream(ch)) {
            return -10005;
        }
        OPEN.put(player, ch);
        OPENED_ON.put(player, camera);
        return 0;
    }

    static synchronized void close(String uid, QvPlayerCore player) {
        Integer ch = OPEN.remove(player);
        Camera camera = OPENED_ON.remove(player);
        if (ch != null && camera != null) {
            camera.closeStream(ch);
        }
        stopTalk(uid, player);
    }

    /**
     * The app keeps an auth code as typed or as its MD5 (hex); either opens the camera, and so
     * does the device password the cloud hands out for a bound camera (its SHA-256).
     */
    private static boolean authMatches(String cameraCode, String given) {
        if (given.equals(cameraCode) || com.taltalia.publico.utils.QvEncrypt.matchesDevicePassword(given, cameraCode)) {
            return true;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(cameraCode.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return hex.toString().equalsIgnoreCase(given);
        } catch (Exception e) {
            return false;
        }
    }

    static boolean isReachable(String uid) {
        Camera camera = camera(uid);
        return camera != null && camera.isReachable();
    }

    static boolean isOnLan(String uid) {
        Camera camera = camera(uid);
        return camera != null && camera.getLocalIp() != null;
    }

    /**
     * The stand-in cameras send all three streams on every channel they have.
     */
    static boolean supportsStream(String uid, int channel, int streamType) {
        Camera camera = camera(uid);
        return camera != null && streamType >= 1 && streamType <= 3 && channel <= camera.getChannelNum();
    }

    static int fps(String uid) {
        return FPS;
    }

    static long cameraTime(String uid) {
        Camera camera = camera(uid);
        return camera == null ? World.get().now() : camera.getClock();
    }

    static String name(String uid) {
        Camera camera = camera(uid);
        return camera == null ? null : camera.getName();
    }

    /**
     * The colour of the picture the camera sends on the channel (black while its video is off).
     */
    static int frameColor(String uid, int channel) {
        Camera camera = camera(uid);
        return camera == null ? 0xFF000000 : camera.frameColor(Math.max(1, channel));
    }

    static boolean isFlipped(String uid) {
        Camera camera = camera(uid);
        return camera != null && camera.isFlip();
    }

    /**
     * @return the PTZ head's place scaled to -100..100 (pan, tilt)
     */
    static int[] ptzPosition(String uid) {
        Camera camera = camera(uid);
        if (camera == null) {
            return new int[]{0, 0};
        }
        return new int[]{camera.getPan() * 100 / 180, camera.getTilt() * 100 / 90};
    }

    static boolean hasPtz(String uid) {
        Camera camera = camera(uid);
        return camera != null && camera.hasAbility(3);
    }

    /**
     * One step of a PTZ move (called a few times a second while a direction is held).
     */
    static boolean ptzStep(String uid, int action) {
        Camera camera = camera(uid);
        if (camera == null || !camera.isReachable()) {
            return false;
        }
        switch (action) {
            case QvPlayerCore.PTZ_UP:
                return camera.move(0, -2);
            case QvPlayerCore.PTZ_DOWN:
                return camera.move(0, 2);
            case QvPlayerCore.PTZ_LEFT:
                return camera.move(-3, 0);
            case QvPlayerCore.PTZ_RIGHT:
                return camera.move(3, 0);
            default:
                return false;
        }
    }

    /** The camera has a microphone (ability 2): its sound can be heard. */
    static boolean hasMicrophone(String uid) {
        Camera camera = camera(uid);
        return camera != null && camera.hasAbility(2);
    }

    /** The camera has a speaker (ability 1): the phone can talk to it. */
    static boolean hasSpeaker(String uid) {
        Camera camera = camera(uid);
        return camera != null && camera.hasAbility(1);
    }

    /**
     * @return 0, or QvPlayerCore.ERROR_BUSY when another player talks to the camera
     */
    static synchronized int startTalk(String uid, QvPlayerCore player) {
        Camera camera = camera(uid);
        if (camera == null || !camera.isReachable()) {
            return -10005;
        }
        QvPlayerCore talker = TALKERS.get(uid);
        if (talker != null && talker != player) {
            return QvPlayerCore.ERROR_BUSY;
        }
        if (talker == null && camera.isTalking()) {
            return QvPlayerCore.ERROR_BUSY;
        }
        TALKERS.put(uid, player);
        camera.setTalking(true);
        return 0;
    }

    static synchronized void stopTalk(String uid, QvPlayerCore player) {
        if (TALKERS.get(uid) != player) {
            return;
        }
        TALKERS.remove(uid);
        Camera camera = camera(uid);
        if (camera != null) {
            camera.setTalking(false);
        }
    }

    /**
     * Sends a second of the phone's voice to the camera.
     */
    static void sendTalkAudio(String uid, long millis) {
        Camera camera = camera(uid);
        if (camera != null) {
            camera.receiveAudio((int) (TALK_BYTES_PER_SECOND * millis / 1000));
        }
    }

    /**
     * Whether the camera's card still holds (part of) a file a search reported.
     */
    static boolean cardHolds(String uid, QvMediaFile file) {
        Camera camera = camera(uid);
        if (camera == null) {
            return false;
        }
        long start = file.getStartTime().parseTime();
        long end = file.getEndTime().parseTime();
        List<Recording> found = camera.recordings(file.getChNo(), start, end, 0);
        for (Recording r : found) {
            if (r.getStart() < end && r.getEnd() > start) {
                return true;
            }
        }
        return false;
    }

    static String albumDir() {
        return SDKVariates.ALBUM_PATH;
    }

    static String videoDir() {
        return SDKVariates.VIDEO_PATH;
    }

    static String thumbnailDir() {
        return SDKVariates.THUMBNAIL_PATH;
    }
}
