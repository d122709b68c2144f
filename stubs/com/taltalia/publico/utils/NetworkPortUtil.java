/*
 * Stand-in for the camera maker's SDK: the local ports that stand for P2P tunnels to each
 * device's stream and CGI ports, opened through the P2P client on demand.
 */
package com.taltalia.publico.utils;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import java.util.HashMap;
import java.util.Map;

import app.p2p.SdkBase;

public class NetworkPortUtil {

    private static final int FLAG_STREAM = 0;
    private static final int FLAG_CGI = 1;

    /** uid -> {stream port, CGI port}; 0 where none is open. */
    private static final Map<String, int[]> ports = new HashMap<>();

    /** The local port for the device's stream port, opened if needed; null when it cannot be. */
    public static Integer getDevicePort(String uid, boolean reopen) {
        return getPort(uid, 0, reopen);
    }

    /** The local port for the device's CGI port, opened if needed; null when it cannot be. */
    public static Integer getDevCgiPort(String uid, boolean reopen) {
        return getPort(uid, 1, reopen);
    }

    private static synchronized Integer getPort(String uid, int which, boolean reopen) {
        SdkBase p2p = SDKVariates.getP2PManager();
        if (p2p == null || uid == null) {
            return null;
        }
        int[] pair = ports.get(uid);
        if (pair != null && pair[which] > 0 && !reopen && p2p.checkPort(pair[which])) {
            return pair[which];
        }
        if (pair != null && pair[which] > 0) {
            p2p.deletePort(pair[which]);
            pair[which] = 0;
        }
        Camera camera = World.get().camera(uid);
        int remote = camera == null ? 0 : which == 0 ? camera.getStreamPort() : camera.getCgiPort();
        int local = p2p.addPort(uid, remote, which == 0 ? FLAG_STREAM : FLAG_CGI);
        if (local <= 0) {
            return null;
        }
        if (pair == null) {
            pair = new int[2];
            ports.put(uid, pair);
        }
        pair[which] = local;
        return local;
    }

    /** Closes the device's ports; true when it had any open. */
    public static synchronized boolean resetPort(String uid) {
        int[] pair = ports.remove(uid);
        if (pair == null) {
            return false;
        }
        SdkBase p2p = SDKVariates.getP2PManager();
        if (p2p != null) {
            for (int p : pair) {
                if (p > 0) {
                    p2p.deletePort(p);
                }
            }
        }
        return pair[0] > 0 || pair[1] > 0;
    }

    /** Closes every open port in the P2P client. */
    public static synchronized void deleteAllPort() {
        SdkBase p2p = SDKVariates.getP2PManager();
        if (p2p == null) {
            return;
        }
        for (int[] pair : ports.values()) {
            for (int p : pair) {
                if (p > 0) {
                    p2p.deletePort(p);
                }
            }
        }
    }

    /** Forgets every port (after the network went away). */
    public static synchronized void clearAllPort() {
        ports.clear();
    }
}
