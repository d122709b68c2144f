/*
 * Stand-in for what lies behind the camera maker's SDK: the cameras themselves, the Wi-Fi networks
 * they and the phone join, and the alarm messages the cameras raise. Everything lives in memory;
 * nothing here opens a socket. The SDK stand-ins (com.taltalia.core.*, com.taltalia.publico.*,
 * com.taltalia.p2pv2.*) and the cloud stand-in read and change this state; tests and the starter
 * drive it through the control calls below.
 */
package com.taltalia.standin;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-memory world. One instance ({@link #get()}); {@link #reset()} empties it for a test.
 *
 * <p>Start option: the system property {@code standin.cameras} (read when the world is first used)
 * puts cameras into the world and onto the phone's LAN, entries separated by ',' or ';', each
 * {@code UID/AUTHCODE[/NAME]} (for example {@code -Dstandin.cameras=CAM0001/123456/Door}).
 */
public final class World {

    private static final String TAG = "StandInWorld";

    /** Listener for changes that the SDK turns into online-status reports. */
    public interface CameraListener {
        /** A camera's reachability changed (power, network, LAN, AP), or it was added or removed. */
        void onCameraChanged(Camera camera);
    }

    /** Listener for alarm messages as cameras raise them (the push channel). */
    public interface AlarmListener {
        void onAlarm(AlarmEvent event);
    }

    /** A Wi-Fi network of the world: its password, whether it reaches the internet, its subnet. */
    public static final class Network {
        String password;
        boolean internet;
        final int subnet;
        int nextHost = 2;

        Network(String password, boolean internet, int subnet) {
            this.password = password;
            this.internet = internet;
            this.subnet = subnet;
        }

        public boolean hasInternet() {
            return internet;
        }

        /** An address on this network, in a private range the network was given when made. */
        String allocate() {
            return "10." + (subnet / 256) + "." + (subnet % 256) + "." + (nextHost++);
        }
    }

    private static World instance;

    private final Map<String, Camera> cameras = new LinkedHashMap<>();
    private final Map<String, Network> networks = new LinkedHashMap<>();
    private final List<AlarmEvent> alarms = new ArrayList<>();
    private final List<CameraListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<AlarmListener> alarmListeners = new CopyOnWriteArrayList<>();
    private String phoneNetwork;
    private String phoneAp;
    private boolean phoneInternet = true;
    private long clockOffset;
    private long nextAlarmId = 1;
    private int nextSubnet = 1;
    private String defaultOemId = "";
    private long formatDurationMs = 4000;
    private long upgradeDurationMs = 8000;
    private long segmentMs = 10 * 60 * 1000L;

    private World() {
    }

    public static synchronized World get() {
        if (instance == null) {
            instance = new World();
            instance.readStartOption(System.getProperty("standin.cameras"));
        }
        return instance;
    }

    /**
     * Control call: forget every camera, network and alarm (for tests). The SDK parts that watch
     * the world (camera listeners, registered once a process) and the app's OEM id stay.
     */
    public static synchronized void reset() {
        World old = instance;
        instance = new World();
        if (old != null) {
            instance.cameraListeners.addAll(old.cameraListeners);
            instance.defaultOemId = old.defaultOemId;
        }
    }

    private void readStartOption(String option) {
        if (option == null || option.trim().isEmpty()) {
            return;
        }
        for (String entry : option.split("[,;]")) {
            String[] parts = entry.trim().split("/");
            if (parts.length < 2 || parts[0].isEmpty()) {
                continue;
            }
            Camera camera = addCamera(parts[0], parts[1]);
            if (parts.length > 2 && !parts[2].isEmpty()) {
                camera.setName(parts[2]);
            }
            putOnLan(parts[0]);
        }
    }

    static void log(String text) {
        try {
            Log.i(TAG, text);
        } catch (Throwable e) {
            System.out.println(TAG + ": " + text);
        }
    }

    // ---- clock ----

    /** The world's clock: the phone's clock plus whatever {@link #advanceClock} added. */
    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Control call: moves the world's clock on, so formats, upgrades and recordings progress. */
    public synchronized void advanceClock(long ms) {
        clockOffset += ms;
    }

    synchronized long formatDuration() {
        return formatDurationMs;
    }

    synchronized long upgradeDuration() {
        return upgradeDurationMs;
    }

    /** Length of one continuous-recording file on a card. */
    public synchronized long getSegmentMs() {
        return segmentMs;
    }

    // ---- cameras ----

    /**
     * Control call: a new camera in factory state (powered, on no network, its hotspot open),
     * with the auth code printed on its label. Adding a uid again returns the camera already there.
     */
    public Camera addCamera(String uid, String authCode) {
        Camera camera;
        synchronized (this) {
            camera = cameras.get(uid);
            if (camera != null) {
                return camera;
            }
            camera = new Camera(this, uid, authCode, defaultOemId);
            cameras.put(uid, camera);
        }
        log("camera added: " + uid + " auth code " + authCode);
        changed(camera);
        return camera;
    }

    public synchronized Camera camera(String uid) {
        return uid == null ? null : cameras.get(uid);
    }

    public synchronized List<Camera> cameras() {
        return new ArrayList<>(cameras.values());
    }

    /**
     * The OEM id that new cameras carry, unless one is set on the camera. The SDK sets it from the
     * app's configuration (the first field of its server info).
     */
    public void setDefaultOemId(String oemId) {
        synchronized (this) {
            defaultOemId = oemId == null ? "" : oemId;
        }
        for (Camera camera : cameras()) {
            if (camera.getOemId().isEmpty()) {
                camera.setOemId(defaultOemId);
            }
        }
    }

    // ---- networks and the phone ----

    /** Control call: a Wi-Fi network exists (or has its password and internet access changed). */
    public Network addNetwork(String ssid, String password, boolean internet) {
        synchronized (this) {
            Network network = networks.get(ssid);
            if (network == null) {
                network = new Network(password == null ? "" : password, internet, nextSubnet++);
                networks.put(ssid, network);
            } else {
                network.password = password == null ? "" : password;
                network.internet = internet;
            }
            return network;
        }
    }

    public synchronized Network network(String ssid) {
        return ssid == null ? null : networks.get(ssid);
    }

    /** Control call: the phone joins a Wi-Fi network (made with internet if it is new). */
    public void phoneJoin(String ssid) {
        synchronized (this) {
            if (!networks.containsKey(ssid)) {
                addNetwork(ssid, "", true);
            }
            phoneNetwork = ssid;
            phoneAp = null;
        }
        log("phone joined " + ssid);
        changedAll();
    }

    /** Control call: the phone joins the hotspot of a camera (for hotspot set-up). */
    public void phoneJoinHotspot(String uid) {
        Camera camera = camera(uid);
        if (camera == null || !camera.isHotspotOpen()) {
            return;
        }
        synchronized (this) {
            phoneAp = uid;
            phoneNetwork = null;
        }
        log("phone joined the hotspot of " + uid);
        changedAll();
    }

    public synchronized String getPhoneNetwork() {
        return phoneNetwork;
    }

    /** The uid of the camera whose hotspot the phone is on, or null. */
    public synchronized String getPhoneHotspot() {
        return phoneAp;
    }

    public synchronized boolean phoneHasInternet() {
        if (phoneAp != null) {
            return false;
        }
        if (phoneNetwork != null) {
            Network network = networks.get(phoneNetwork);
            return network != null && network.internet;
        }
        return phoneInternet;
    }

    /**
     * Control call: the camera joins the phone's network (the phone first joins a network named
     * "lan" when it is on none). Its LAN address is allocated there.
     */
    public Camera putOnLan(String uid) {
        String ssid;
        synchronized (this) {
            if (phoneNetwork == null) {
                if (!networks.containsKey("lan")) {
                    addNetwork("lan", "", true);
                }
                phoneNetwork = "lan";
                phoneAp = null;
            }
            ssid = phoneNetwork;
        }
        Camera camera = camera(uid);
        if (camera != null) {
            camera.joinNetwork(ssid);
        }
        return camera;
    }

    /**
     * What a camera near the phone hears when the phone plays a sound-wave Wi-Fi configuration:
     * every powered camera waiting for set-up (on no network) takes the credentials. A password
     * that starts with the last four characters of a camera's uid is meant for that camera alone;
     * it then gets the rest of the password. Returns the uids of the cameras that joined.
     */
    public List<String> hearWifiConfig(String ssid, String password) {
        List<String> joined = new ArrayList<>();
        for (Camera camera : cameras()) {
            if (!camera.isPowered() || camera.getNetwork() != null) {
                continue;
            }
            String uid = camera.getUid();
            String tail = uid.length() >= 4 ? uid.substring(uid.length() - 4) : uid;
            String pwd = password == null ? "" : password;
            if (pwd.startsWith(tail)) {
                pwd = pwd.substring(tail.length());
            }
            if (camera.configureWifi(ssid, pwd)) {
                joined.add(uid);
            }
        }
        return joined;
    }

    synchronized Network networkForJoin(String ssid, String password) {
        Network network = networks.get(ssid);
        if (network == null) {
            // the first device to use a network's credentials defines it
            return addNetwork(ssid, password, true);
        }
        return network.password.equals(password == null ? "" : password) ? network : null;
    }

    /**
     * The camera that answers at an address from the phone: on a camera's hotspot the camera is
     * the only host there, so it answers whatever address is used; on a network, the camera with
     * that LAN address.
     */
    public Camera resolveAddress(String ip) {
        String ap;
        String lan;
        synchronized (this) {
            ap = phoneAp;
            lan = phoneNetwork;
        }
        if (ap != null) {
            Camera camera = camera(ap);
            return camera != null && camera.isHotspotOpen() && camera.isPowered() ? camera : null;
        }
        if (lan == null || ip == null) {
            return null;
        }
        for (Camera camera : cameras()) {
            if (camera.isPowered() && lan.equals(camera.getNetwork()) && ip.equals(camera.getIp())) {
                return camera;
            }
        }
        return null;
    }

    /**
     * Cameras that answer a LAN search from the phone right now: those on the phone's network, or
     * the camera whose hotspot the phone is on.
     */
    public List<Camera> lanSearch() {
        String ap = getPhoneHotspot();
        List<Camera> found = new ArrayList<>();
        for (Camera camera : cameras()) {
            if (camera.isOnPhoneLan() || (camera.getUid().equals(ap) && camera.isPowered())) {
                found.add(camera);
            }
        }
        return found;
    }

    // ---- alarms ----

    synchronized AlarmEvent newAlarm(Camera camera, int channel, int type) {
        AlarmEvent event = new AlarmEvent(String.valueOf(nextAlarmId++), camera.getUid(),
                camera.getName(), channel, camera.getChannelName(channel), type, now());
        alarms.add(event);
        return event;
    }

    void dispatchAlarm(AlarmEvent event) {
        log("alarm " + event.getId() + " from " + event.getUid() + " type " + event.getType());
        for (AlarmListener listener : alarmListeners) {
            listener.onAlarm(event);
        }
    }

    /**
     * Control call: the camera sees motion (or another alarm type) on a channel. It raises an alarm
     * only when that alarm is switched on and the camera is online; see {@link Camera#detect}.
     */
    public AlarmEvent raiseAlarm(String uid, int channel, int type) {
        Camera camera = camera(uid);
        return camera == null ? null : camera.detect(channel, type);
    }

    /** Every alarm message of the given cameras, newest first (all cameras when uids is null). */
    public synchronized List<AlarmEvent> alarms(java.util.Collection<String> uids) {
        List<AlarmEvent> list = new ArrayList<>();
        for (AlarmEvent event : alarms) {
            if (uids == null || uids.contains(event.getUid())) {
                list.add(event);
            }
        }
        Collections.reverse(list);
        return list;
    }

    public void addAlarmListener(AlarmListener listener) {
        alarmListeners.add(listener);
    }

    public void removeAlarmListener(AlarmListener listener) {
        alarmListeners.remove(listener);
    }

    // ---- change listeners ----

    public void addCameraListener(CameraListener listener) {
        cameraListeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        cameraListeners.remove(listener);
    }

    void changed(Camera camera) {
        for (CameraListener listener : cameraListeners) {
            listener.onCameraChanged(camera);
        }
    }

    private void changedAll() {
        for (Camera camera : cameras()) {
            changed(camera);
        }
    }
}
