package com.taltalia.qvfun.publico.version;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taltalia.standin.VersionServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.Logger;

/**
 * 应用版本检查：向版本服务器查询是否有新版本，有则通过回调提示；升级时打开应用商店
 */
public class AppVersionManager {

    public interface VersionCallBack {
        void onNewVersionAvailable(boolean forceUpdate, String versionName, String versionMsg, String url);
    }

    private static final AppVersionManager INSTANCE = new AppVersionManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<VersionCallBack> waiting = new ArrayList<>();

    private String host;
    private int port;
    private int appId;
    private int versionCode;
    private boolean debugMode;

    /**
     * 0 not asked yet, 1 asking, 2 answered.
     */
    private int state;
    private VersionServer.Release latest;

    public static AppVersionManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * @param appId       the app's id at the version server
     * @param versionCode the running version code (decimal text)
     */
    public void init(Context context, String host, int port, int appId, String versionCode) {
        this.host = host;
        this.port = port;
        this.appId = appId;
        try {
            this.versionCode = Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            Logger.error("bad version code: " + versionCode);
            this.versionCode = 0;
        }
        synchronized (this) {
            state = 0;
            latest = null;
        }
    }

    /**
     * Asks the server for the latest version (in the background); checkNewVersion reports the
     * answer.
     */
    public void getVersion() {
        synchronized (this) {
            if (state == 1) return;
            state = 1;
        }
        executor.execute(() -> {
            VersionServer.Release release = VersionServer.get().query(host, port, appId, versionCode);
            if (debugMode) {
                Logger.debug("AppVersionManager", "version query " + appId + "/" + versionCode + " -> "
                        + (release == null ? "up to date" : release.versionName + " (" + release.versionCode + ")"));
            }
            List<VersionCallBack> callbacks;
            synchronized (this) {
                latest = release;
                state = 2;
                callbacks = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (VersionCallBack callBack : callbacks) {
                report(release, callBack);
            }
        });
    }

    /**
     * Calls back (on the main thread) only when a newer version exists; asks the server first if
     * no answer is at hand.
     */
    public void checkNewVersion(VersionCallBack callBack) {
        boolean ask;
        VersionServer.Release release;
        synchronized (this) {
            release = latest;
            ask = state != 2;
            if (ask) waiting.add(callBack);
        }
        if (ask) {
            getVersion();
        } else {
            report(release, callBack);
        }
    }

    private void report(VersionServer.Release release, VersionCallBack callBack) {
        if (release == null || callBack == null) return;
        mainHandler.post(() -> callBack.onNewVersionAvailable(release.force, release.versionName,
                release.message, release.url));
    }

    /**
     * Opens the app's page in the app store (or the release's download page when no store app is
     * there).
     */
    public void upgradeWithPlay(Activity activity) {
        String packageName = activity.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(market);
        } catch (ActivityNotFoundException e) {
            VersionServer.Release release;
            synchronized (this) {
                release = latest;
            }
            String url = release == null ? null : release.url;
            if (TextUtils.isEmpty(url)) {
                Logger.error("no app store to open");
                return;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e2) {
                Logger.error("no app to open " + url);
            }
        }
    }
}
