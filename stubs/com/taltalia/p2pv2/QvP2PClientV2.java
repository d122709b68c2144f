/*
 * Stand-in for the camera maker's P2P client (version 2). In process: its server connection is up
 * while the phone reaches the internet in the stand-in world (com.taltalia.standin); device
 * statuses come from the world's cameras; a "port" is a local number standing for a tunnel to a
 * camera, valid while the camera is reachable. It opens no socket.
 */
package com.taltalia.p2pv2;

import com.taltalia.core.QvCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.p2p.SdkBase;

public class QvP2PClientV2 extends SdkBase {

    /** Connect types of a device: none, direct on the LAN, through the P2P server. */
    public static final int CONNECT_NONE = 0;
    public static final int CONNECT_LAN = 1;
    public static final int CONNECT_P2P = 2;

    private static final int FIRST_PORT = 20000;

    private static final QvP2PClientV2 INSTANCE = new QvP2PClientV2();

    /** A tunnel: the camera's uid and the camera port it leads to. */
    private static final class Tunnel {
        final String uid;
        final int remotePort;

        Tunnel(String uid, int remotePort) {
            this.uid = uid;
            this.remotePort = remotePort;
        }
    }

    private final Map<Integer, Tunnel> tunnels = new HashMap<>();
    private final Set<String> statusQueries = new LinkedHashSet<>();
    private final Map<String, Integer> lastStatus = new HashMap<>();
    private final List<QvLanSearchInfo> lanFound = new ArrayList<>();
    private int nextPort = FIRST_PORT;
    private boolean lanSearching;
    private boolean initialized;
    private boolean ustConnected;
    private DeviceConnectListener connectListener;
    private ServiceQueryListener serviceQueryListener;
    private UstConnectListener ustListener;

    private final World.CameraListener worldListener = new World.CameraListener() {
        @Override
        public void onCameraChanged(Camera camera) {
            onWorldChanged(camera);
        }
    };

    private QvP2PClientV2() {
    }

    public static QvP2PClientV2 getInstance() {
        return INSTANCE;
    }

    @Override
    protected void initSDK() {
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        World.get().addCameraListener(worldListener);
        LogUtil.i("p2p client ready, service " + getServiceUrl() + ":" + getServicePort());
        reconnect();
    }

    private void onWorldChanged(Camera camera) {
        reconnect();
        String uid = camera.getUid();
        int status = camera.getStatus();
        DeviceConnectListener l;
        synchronized (this) {
            Integer old = lastStatus.put(uid, status);
            boolean changed = old != null && old != status;
            if (!changed) {
                return;
            }
            if (status == Camera.STATUS_OFFLINE) {
                // tunnels to a camera that went away break
                for (Integer port : new ArrayList<>(tunnels.keySet())) {
                    if (tunnels.get(port).uid.equals(uid)) {
                        tunnels.remove(port);
                    }
                }
            }
            l = connectListener;
        }
        if (l != null) {
            l.onDeviceConnectChanged(uid);
        }
    }

    @Override
    public void addDeviceListStatusQuery(String[] deviceIds) {
        if (deviceIds == null) {
            return;
        }
        for (String id : deviceIds) {
            addDeviceStatusQuery(id);
        }
    }

    @Override
    public void addDeviceStatusQuery(String deviceId) {
        synchronized (this) {
            statusQueries.add(deviceId);
            lastStatus.put(deviceId, getDeviceStatus(deviceId));
        }
        QvCore.getInstance().addQuery(deviceId);
    }

    @Override
    public synchronized void clearDeviceStatusQuery() {
        statusQueries.clear();
    }

    @Override
    public int queryAccountServiceAddress(int flag) {
        return queryServiceAddress(0, flag, serviceQueryListener);
    }

    @Override
    public int queryServiceAddress(int type, int flag) {
        return queryServiceAddress(type, flag, serviceQueryListener);
    }

    /** The service address is the one the app configured; -1 while the server cannot be reached. */
    @Override
    public int queryServiceAddress(int type, int flag, ServiceQueryListener listener) {
        if (!isConnectUst()) {
            return -1;
        }
        if (listener != null) {
            listener.onQuery(new QvServerInfo(getServiceUrl(), getServicePort()));
        }
        return 0;
    }

    @Override
    public synchronized boolean checkPort(int port) {
        Tunnel t = tunnels.get(port);
        if (t == null) {
            return false;
        }
        Camera camera = World.get().camera(t.uid);
        return camera != null && camera.isReachable();
    }

    @Override
    public synchronized void deletePort(int port) {
        tunnels.remove(port);
    }

    /** Re-checks the server connection and tells the UST listener when it changed. */
    @Override
    public void reconnect() {
        boolean now = World.get().phoneHasInternet();
        UstConnectListener l;
        synchronized (this) {
            if (now == ustConnected) {
                return;
            }
            ustConnected = now;
            l = ustListener;
        }
        LogUtil.i("p2p server " + (now ? "connected" : "disconnected"));
        if (l != null) {
            l.onUstConnectChanged(now);
        }
    }

    @Override
    public void release() {
        World.get().removeCameraListener(worldListener);
        synchronized (this) {
            tunnels.clear();
            statusQueries.clear();
            initialized = false;
            ustConnected = false;
        }
    }

    @Override
    public synchronized void lanSearchDeviceClear() {
        lanFound.clear();
    }

    @Override
    public synchronized QvLanSearchInfo[] lanSearchDeviceGet() {
        if (lanSearching) {
            collectLan();
        }
        return lanFound.toArray(new QvLanSearchInfo[0]);
    }

    @Override
    public synchronized int lanSearchDeviceStart() {
        lanSearching = true;
        collectLan();
        return 0;
    }

    @Override
    public synchronized int lanSearchDeviceStop() {
        lanSearching = false;
        return 0;
    }

    private void collectLan() {
        for (Camera camera : World.get().lanSearch()) {
            boolean known = false;
            for (QvLanSearchInfo info : lanFound) {
                known |= info.getUid().equals(camera.getUid());
            }
            if (!known) {
                lanFound.add(new QvLanSearchInfo(camera.getUid(), camera.getLocalIp(), QvDevice.CLOUD_TYPE_QV));
            }
        }
    }

    @Override
    public boolean isConnectUst() {
        reconnect();
        synchronized (this) {
            return ustConnected;
        }
    }

    @Override
    public synchronized void setDeviceConnectListener(DeviceConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public int getDeviceStatus(String deviceId) {
        Camera camera = World.get().camera(deviceId);
        return camera == null ? Camera.STATUS_OFFLINE : camera.getStatus();
    }

    /** The status over the LAN alone: the camera's status when it is local, else 0. */
    @Override
    public int getDirectDeviceStatus(String deviceId) {
        Camera camera = World.get().camera(deviceId);
        if (camera == null) {
            return Camera.STATUS_OFFLINE;
        }
        int status = camera.getStatus();
        return status == Camera.STATUS_ONLINE ? Camera.STATUS_OFFLINE : status;
    }

    @Override
    public synchronized void setOnServiceQueryListener(ServiceQueryListener listener) {
        serviceQueryListener = listener;
    }

    @Override
    public int getDeviceConnectType(String deviceId) {
        Camera camera = World.get().camera(deviceId);
        if (camera == null || !camera.isReachable()) {
            return CONNECT_NONE;
        }
        return camera.getLocalIp() != null && !isForceTrans() ? CONNECT_LAN : CONNECT_P2P;
    }

    @Override
    public synchronized void setOnUstConnectListener(UstConnectListener ustConnectListener) {
        this.ustListener = ustConnectListener;
    }

    @Override
    public int getVersion() {
        return VERSION_V2;
    }

    @Override
    public String getAddress() {
        return getServiceUrl() + ":" + getServicePort();
    }

    /**
     * Opens a tunnel to a port of the camera with this uid and returns the local port standing for
     * it (the same one again while it holds), or -1 when the camera cannot be reached.
     */
    @Override
    public synchronized int addPort(String address, int port, int flag) {
        for (Map.Entry<Integer, Tunnel> e : tunnels.entrySet()) {
            if (e.getValue().uid.equals(address) && e.getValue().remotePort == port) {
                return e.getKey();
            }
        }
        Camera camera = World.get().camera(address);
        if (camera == null || !camera.isReachable()) {
            return -1;
        }
        int local = nextPort++;
        tunnels.put(local, new Tunnel(address, port));
        return local;
    }

    @Override
    public int getConnectStatus() {
        return isConnectUst() ? SERVICE_CONNECT_STATUS_CONNECTED : SERVICE_CONNECT_STATUS_FAIL;
    }

    @Override
    public int setDeviceForceTrans(boolean isForceTrans) {
        return 0;
    }
}
