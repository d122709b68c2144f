/*
 * Answers device-state questions through the context from AppContext: whether the app is out of
 * the user's sight (keyguard up or screen off), which directory should receive files the user may
 * take out, and whether the active network runs over Wi-Fi. Every call queries the system services
 * afresh and keeps no state.
 */
package lib.core.common.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;

import lib.core.common.base.AppContext;

/**
 * 锁屏、存储路径和Wi-Fi状态的查询
 */
public class ScreenLockUtils {

    /**
     * True when the keyguard is shown or the screen is off.
     */
    public static boolean isScreenLocked() {
        Context context = AppContext.getContext();
        // Without an app context nothing can be queried, so the screen is reported as unlocked.
        if (context == null) return false;
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard != null && keyguard.isKeyguardLocked()) return true;
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Reached only when no keyguard is locked: a screen that is not interactive, that is one
        // that is off, still counts as locked.
        return power != null && !power.isInteractive();
    }

    /**
     * Root of the shared storage, ending with a separator.
     */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * Where the app keeps files the user may take out: the shared storage root when it is mounted,
     * else the app's own files directory; ends with a separator.
     */
    public static String getStoragePath() {
        // Only the fully mounted state counts; a read-only or removed card falls back to the app's
        // internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return getStorageRoot();
        }
        Context context = AppContext.getContext();
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * True when the active network is a Wi-Fi network.
     */
    public static boolean isWifiConnected() {
        Context context = AppContext.getContext();
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
