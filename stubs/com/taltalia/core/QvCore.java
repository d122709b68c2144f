/*
 * Stand-in for the camera maker's SDK core: keeps the parameters the app starts it with, "connects"
 * (in process: it is connected while the phone reaches the internet in the stand-in world) and
 * reports the online status of the devices the app asks about, computed from the world
 * (com.taltalia.standin). It opens no socket to the server address it is given.
 */
package com.taltalia.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import java.util.ArrayList;

import app.p2p.SdkBase;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class QvCore {

    /** Told once the core has connected after start(). */
    public interface InitListener {
        void onComplete();
    }

    /** Told (on the main thread) when the status of a queried device changes. */
    public interface OnlineListener {
        void onStatusChanged(QvDeviceOnlineStatus status);
    }

    private static final String PREFS = "qv_sdk_core";
    private static final QvCore INSTANCE = new QvCore();

    private Context context;
    private String serverIp;
    private int serverPort;
    private volatile boolean started;
    private volatile boolean connected;
    private volatile InitListener initListener;
    private final Set<String> queried = new LinkedHashSet<>();
    private final Map<String, QvDeviceOnlineStatus> statuses = new HashMap<>();
    private final List<OnlineListener> onlineListeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler;
    private final World.CameraListener worldListener = new World.CameraListener() {
        @Override
        public void onCameraChanged(Camera camera) {
            onWorldChanged(camera.getUid());
        }
    };

    protected QvCore() {
    }

    public static QvCore getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The app's parameters: the server address (kept, never dialled), its OEM id and port (the
     * "domain" of its server info), and its app info, which carries the directories the SDK
     * saves to: snapshots, recordings and thumbnails.
     */
    public synchronized void initParams(Context context, String serverIp, int serverPort, String domain, int domainPort,
                                        String appId, String appSecret, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // an address the core found by itself earlier wins over the one given
        this.serverIp = sp.getString("server_ip", serverIp);
        this.serverPort = sp.getInt("server_port", serverPort);
        SDKVariates.ALBUM_PATH = withSeparator(appId);
        SDKVariates.VIDEO_PATH = withSeparator(appSecret);
        SDKVariates.THUMBNAIL_PATH = withSeparator(appKey);
        SDKVariates.CID = domain + "-" + DataUtils.getUniqueId(this.context);
        World.get().setDefaultOemId(domain);
        LogUtil.i("core params: server " + this.serverIp + ":" + this.serverPort + " oem " + domain);
    }

    private static String withSeparator(String path) {
        if (path == null || path.isEmpty() || path.endsWith("/")) {
            return path == null ? "" : path;
        }
        return path + "/";
    }

    public synchronized String getServerIp() {
        return serverIp;
    }

    public synchronized int getServerPort() {
        return serverPort;
    }

    /** Forgets a server address the core stored for itself; the configured one is used again. */
    public synchronized void clearLocalServerAddress() {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .remove("server_ip").remove("server_port").apply();
        }
        LogUtil.i("local server address cleared");
    }

    public void setAuthVersionCode(int version) {
        SDKVariates.AUTH_VERSION_CODE = version;
    }

    /** Readies the cloud side's encryption with the key. */
    public synchronized void setAesKey(byte[] key) {
        if (key != null) {
            EncryptUtil.init(key);
        }
    }

    /** Talk audio processing: echo cancellation, noise suppression, automatic gain (the stand-in's talk has none). */
    public void setAudioParam(boolean echoCancel, boolean noiseSuppress, boolean autoGain) {
    }

    public void setLogShown(boolean shown) {
        LogUtil.shown = shown;
    }

    public void setInitListener(InitListener listener) {
        initListener = listener;
    }

    /**
     * Starts the core: it watches the world and connects as soon as the phone reaches the
     * internet; the init listener is then told on the main thread.
     */
    public void start() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        World.get().addCameraListener(worldListener);
        SdkBase p2p = SDKVariates.getP2PManager();
        if (p2p != null && context != null) {
            p2p.init(context);
        }
        LogUtil.i("core started");
        checkConnected();
    }

    /** Connected to the (in-process) server. */
    public boolean isConnected() {
        return connected;
    }

    private void checkConnected() {
        boolean now = started && World.get().phoneHasInternet();
        if (now && !connected) {
            connected = true;
            LogUtil.i("core connected");
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    InitListener l = initListener;
                    if (l != null) {
                        l.onComplete();
                    }
                }
            });
        } else if (!now && connected) {
            connected = false;
            LogUtil.i("core disconnected");
        }
    }

    // ---- online status ----

    public void addOnlineListener(OnlineListener listener) {
        if (listener != null) {
            onlineListeners.add(listener);
        }
    }

    /** Asks for a device's status: it is worked out now and reported, and followed from then on. */
    public void addQuery(String uid) {
        if (uid == null) {
            return;
        }
        synchronized (this) {
            queried.add(uid);
        }
        update(uid, true);
    }

    public void addQueryList(List<String> uids) {
        if (uids == null) {
            return;
        }
        for (String uid : new ArrayList<>(uids)) {
            addQuery(uid);
        }
    }

    /** The last status worked out for a device, or null when it was never asked for (or cleared). */
    public synchronized QvDeviceOnlineStatus getStatus(String uid) {
        return statuses.get(uid);
    }

    /** Forgets the statuses worked out so far (the devices stay followed). */
    public synchronized void clearStatus() {
        statuses.clear();
    }

    /** The status of a device now, from the world (status 0 for a device the world does not have). */
    public static QvDeviceOnlineStatus computeStatus(String uid) {
        Camera camera = World.get().camera(uid);
        if (camera == null) {
            return new QvDeviceOnlineStatus(uid, Camera.STATUS_OFFLINE);
        }
        int status = camera.getStatus();
        String localIp = camera.getLocalIp();
        return new QvDeviceOnlineStatus(uid, status, localIp, localIp == null ? 0 : camera.getCgiPort(),
                camera.getDirectMode(), camera.getName());
    }

    private void onWorldChanged(String uid) {
        checkConnected();
        boolean followed;
        synchronized (this) {
            followed = queried.contains(uid);
        }
        if (followed) {
            update(uid, false);
        }
    }

    private void update(String uid, boolean always) {
        final QvDeviceOnlineStatus status = computeStatus(uid);
        synchronized (this) {
            QvDeviceOnlineStatus old = statuses.get(uid);
            statuses.put(uid, status);
            if (!always && old != null && old.getStatus() == status.getStatus()
                    && equal(old.getLocalIp(), status.getLocalIp())) {
                return;
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (OnlineListener l : onlineListeners) {
                    l.onStatusChanged(status);
                }
            }
        });
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
