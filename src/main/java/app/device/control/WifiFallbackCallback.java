/*
 * Fallback for WiFi setup at the fixed address when no device was found on the LAN. A success is
 * forwarded as it is; a failure retries once with the admin pair, and that retry's outcome goes
 * straight to the original listener.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;

class WifiFallbackCallback implements LoadListener<QvSetWifiRetInfo> {
    final WifiSetupCallback owner;

    WifiFallbackCallback(WifiSetupCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(QvResult<QvSetWifiRetInfo> result) {
        if (result.retSuccess()) {
            owner.listener.onResult(result);
        } else {
            owner.outer.setWifiInfoDirect("192.168.111.1", 443,
                    owner.ssid, owner.wifiPassword, "admin",
                    "admin", owner.listener);
        }
    }
}
