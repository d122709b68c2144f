package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import lib.core.common.base.AppContext;

/**
 * The Wi-Fi network the phone is joined to.
 */
public class WifiUtils {

    /**
     * The SSID without the quotes Android puts around it, or "" when not joined or unknown.
     */
    public static String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) AppContext.get().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "";
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) return "";
        String ssid = info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) return "";
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Whether the phone is joined to the network named ssid.
     */
    public static boolean isSpecifiedWifi(String ssid) {
        if (TextUtils.isEmpty(ssid)) return false;
        return ssid.equals(getCurrentSsid());
    }
}
