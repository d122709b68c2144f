/*
 * Stand-in for the app version server (the app asks it at "version.server.example"): an in-process
 * store of the releases published for each app id. No socket is opened; AppVersionManager calls
 * query() directly. Releases are put there by publish() (tests, the starter), never built in.
 */
package com.taltalia.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VersionServer {

    /** One published release of an app. */
    public static final class Release {
        public final int appId;
        public final int versionCode;
        public final String versionName;
        public final String message;
        public final String url;
        /** The user must update; older versions are no longer served. */
        public final boolean force;

        Release(int appId, int versionCode, String versionName, String message, String url, boolean force) {
            this.appId = appId;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.message = message;
            this.url = url;
            this.force = force;
        }
    }

    private static final VersionServer INSTANCE = new VersionServer();

    private final Map<Integer, List<Release>> releases = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    public static VersionServer get() {
        return INSTANCE;
    }

    private VersionServer() {
    }

    /** Control call: publishes a release of the app with this id. */
    public synchronized Release publish(int appId, int versionCode, String versionName, String message,
                                        String url, boolean force) {
        Release release = new Release(appId, versionCode, versionName, message, url, force);
        releases.computeIfAbsent(appId, k -> new ArrayList<>()).add(release);
        return release;
    }

    /** Control call: forgets every release and request. */
    public synchronized void reset() {
        releases.clear();
        requests.clear();
    }

    /** The queries received so far, as "host:port appId version". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * What the server answers an app that runs versionCode: the highest release above it, or null
     * when the app is up to date. The answer is forced when any release above versionCode is.
     */
    public synchronized Release query(String host, int port, int appId, int versionCode) {
        requests.add(host + ":" + port + " " + appId + " " + versionCode);
        List<Release> list = releases.get(appId);
        if (list == null) return null;
        Release latest = null;
        boolean force = false;
        for (Release r : list) {
            if (r.versionCode <= versionCode) continue;
            force |= r.force;
            if (latest == null || r.versionCode > latest.versionCode) latest = r;
        }
        if (latest == null) return null;
        return force == latest.force ? latest
                : new Release(latest.appId, latest.versionCode, latest.versionName, latest.message, latest.url, true);
    }
}
