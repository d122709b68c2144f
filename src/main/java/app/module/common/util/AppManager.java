/*
 * Singleton helper for joining a chosen Wi-Fi network and for checking location state. connectWifi
 * first resolves a context: the argument, then the one kept by register, then AppContext. It then
 * arms a timeout on a main-thread Handler and takes one of two routes by API level. On Android 10
 * and later it makes a WifiNetworkSpecifier request whose callbacks post back to the main thread.
 * On older versions it calls addNetwork and enableNetwork, then polls the current SSID once a
 * second. A one-element done flag shared by the timeout, the callbacks and the poll lets only
 * whichever finishes first report. The location helpers are static and do not touch that state.
 */
package app.module.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.util.Logger;
import lib.core.common.base.AppContext;

/**
 * 手机网络与定位：连接指定Wi-Fi（如设备热点）、定位开关和定位权限
 */
public class AppManager {

    /**
     * Request code of the location settings screen that requestLocationSetting opens.
     */
    public static final int REQUEST_LOCATION_SETTING = 10;
    /**
     * connectWifi gives up after this long.
     */
    private static final long CONNECT_TIMEOUT_MS = 30_000;
    /**
     * Codes passed to onFailure. CONNECT_FAIL covers an empty SSID, a network the system refuses
     * or reports unavailable. CONNECT_TIMEOUT is sent when nothing else has finished before the
     * timeout.
     */
    public static final int CONNECT_FAIL = 1;
    public static final int CONNECT_TIMEOUT = 2;

    public interface ConnectCallback {
        void onSuccess();

        void onFailure(int connectCode);
    }

    private static final AppManager INSTANCE = new AppManager();
    /**
     * Every result is delivered through this main-looper handler, so the callback always runs on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context kept by register; context(given) uses it only when no context is passed
     * in.
     */
    private Context context;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context for later calls.
     */
    public void register(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Order of preference: the caller's context turned into its application context, then the
     * registered one, then the global AppContext.
     */
    private Context context(Context given) {
        if (given != null) return given.getApplicationContext();
        if (context != null) return context;
        return AppContext.getContext();
    }

    /**
     * Joins the phone to the Wi-Fi network named ssid. An empty password (or openNetwork) means a
     * network without a password. The callback runs once, on the main thread.
     */
    public void connectWifi(Context context, String ssid, String password, boolean openNetwork,
                            ConnectCallback callback) {
        Context ctx = context(context);
        // An empty or null password forces the open route. No passphrase is set on Android 10+,
        // and KeyMgmt.NONE is used on older versions.
        boolean open = openNetwork || TextUtils.isEmpty(password);
        Logger.info("AppManager", "connect wifi " + ssid);
        // An empty SSID fails at once without arming the timeout. The failure is still posted, so
        // the callback never runs inside this call.
        if (TextUtils.isEmpty(ssid)) {
            mainHandler.post(() -> callback.onFailure(CONNECT_FAIL));
            return;
        }
        // A single-element array lets the lambdas and the anonymous callback share one mutable
        // flag. The first path to set it is the only one that calls the callback.
        final boolean[] done = new boolean[1];
        Runnable timeout = () -> {
            if (!done[0]) {
                done[0] = true;
                callback.onFailure(CONNECT_TIMEOUT);
            }
        };
        // The timeout is posted before either route starts. Each path that finishes removes it so
        // it cannot report a second result.
        mainHandler.postDelayed(timeout, CONNECT_TIMEOUT_MS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (!open) specifier.setWpa2Passphrase(password);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Binding the process sends this app's sockets over the new network even
                    // though it has no internet route. This happens on the connectivity callback
                    // thread, before the result is posted.
                    cm.bindProcessToNetwork(network);
                    mainHandler.post(() -> {
                        // The timeout may already have fired and reported, so a late onAvailable
                        // is dropped.
                        if (done[0]) return;
                        done[0] = true;
                        mainHandler.removeCallbacks(timeout);
                        callback.onSuccess();
                    });
                }

                @Override
                public void onUnavailable() {
                    mainHandler.post(() -> {
                        if (done[0]) return;
                        done[0] = true;
                        mainHandler.removeCallbacks(timeout);
                        callback.onFailure(CONNECT_FAIL);
                    });
                }
            });
        } else {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration expects the SSID and pre-shared key wrapped in double quotes.
            config.SSID = "\"" + ssid + "\"";
            if (open) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            int id = wifi.addNetwork(config);
            // addNetwork returns a negative id when it refuses the configuration. In that case, or
            // when enabling fails, the timeout is cancelled and a single failure is posted.
            if (id < 0 || !wifi.enableNetwork(id, true)) {
                mainHandler.removeCallbacks(timeout);
                done[0] = true;
                mainHandler.post(() -> callback.onFailure(CONNECT_FAIL));
                return;
            }
            pollConnected(wifi, ssid, done, timeout, callback);
        }
    }

    private void pollConnected(WifiManager wifi, String ssid, boolean[] done, Runnable timeout,
                               ConnectCallback callback) {
        // Each check runs 1000 ms after the previous one and reschedules itself until done is set.
        // With the 30 s timeout that is about 30 checks before the timeout ends the chain.
        mainHandler.postDelayed(() -> {
            if (done[0]) return;
            WifiInfo info = wifi.getConnectionInfo();
            String current = info == null ? null : info.getSSID();
            // getSSID reports the name in quotes, so quotes are stripped before comparing with the
            // plain ssid.
            if (current != null && current.replace("\"", "").equals(ssid)) {
                done[0] = true;
                mainHandler.removeCallbacks(timeout);
                callback.onSuccess();
            } else {
                pollConnected(wifi, ssid, done, timeout, callback);
            }
        }, 1000);
    }

    /**
     * True when any location provider (GPS or network) is on.
     */
    public static boolean isLocationEnabled() {
        Context ctx = AppContext.getContext();
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        // Android 9 and later expose a single switch. Older versions count location as on when
        // either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location permission is enough for this to return true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the system location settings; the activity gets the result under
     * REQUEST_LOCATION_SETTING.
     */
    public static void requestLocationSetting(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                REQUEST_LOCATION_SETTING);
    }
}
