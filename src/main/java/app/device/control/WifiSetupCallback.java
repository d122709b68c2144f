package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.QvEncrypt;

import java.util.List;

class WifiSetupCallback implements LoadListener<List<QvDevice>> {
    final DeviceControl outer;
    final String ssid;
    final String wifiPassword;
    final String devicePassword;
    final LoadListener listener;

    WifiSetupCallback(DeviceControl outer, String ssid, String wifiPassword,
                      String devicePassword, LoadListener listener) {
        this.outer = outer;
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
        this.devicePassword = devicePassword;
        this.listener = listener;
    }

    @Override
    public void onResult(QvResult<List<QvDevice>> result) {
        if (!result.retSuccess()) {
            // Rewraps the code in a result of the WiFi type, because the search result carries a
            // list.
            listener.onResult(new QvResult<QvSetWifiRetInfo>(result.getCode()));
            return;
        }
        if (result.getResult().size() == 0) {
            outer.setWifiInfoDirect("192.168.111.1", 443,
                    ssid, wifiPassword, "adminapp2",
                    QvEncrypt.EncodeDevicePassword(devicePassword),
                    new WifiFallbackCallback(this));
        } else {
            // Only the first device is used when several answer.
            QvDevice device = result.getResult().get(0);
            // Flag 1 selects the adminapp2 user with the encoded secret, and any other value uses
            // the admin pair. The device's own port is passed through, so a port of 0 becomes 443.
            if (device.getPasswordSHA256() == 1) {
                outer.setWifiInfoDirect(device.getIp(), device.getPort(),
                        ssid, wifiPassword, "adminapp2",
                        QvEncrypt.EncodeDevicePassword(devicePassword),
                        listener);
                // These update the found device object after the request has been dispatched; the
                // request itself was built from the arguments above.
                device.setUsername("adminapp2");
                device.setPassword(QvEncrypt.EncodeDevicePassword(devicePassword));
            } else {
                outer.setWifiInfoDirect(device.getIp(), device.getPort(),
                        ssid, wifiPassword, "admin", "admin", listener);
            }
        }
    }
}
