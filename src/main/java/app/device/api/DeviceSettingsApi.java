/*
 * Contract of device requests in two styles. Most methods return at once and report through a
 * listener: a SimpleLoadListener receives a result code, and a LoadListener receives a QvResult
 * carrying the value. The two progress getters instead block and throw IOException. Long jobs pair
 * a starting call with a polling call: formatTfCard with getTfCardFormatProgress, and
 * upgradeDevice with getUpgradeProgress.
 */
package app.device.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.io.IOException;
import java.util.List;

/**
 * The requests the SDK sends to a device (card, firmware, time, picture, motion detection, Wi-Fi,
 * auth code, recordings, presets). Results come on the main thread.
 */
public interface DeviceSettingsApi {

    void formatTfCard(QvDevice device, int chNo, SimpleLoadListener listener);

    /** Format progress 0..100; blocks, so not on the main thread. */
    int getTfCardFormatProgress(QvDevice device, int chNo) throws IOException;

    /**
     * Reports the device's channel count as the result value.
     */
    void getChannelNum(QvDevice device, LoadListener<Integer> listener);

    void upgradeDevice(QvDevice device, SimpleLoadListener listener);

    /** Upgrade progress 0..100 (-1: none runs); blocks, so not on the main thread. */
    int getUpgradeProgress(QvDevice device) throws IOException;

    /**
     * Unlike getUpgradeProgress, this reports through a listener instead of blocking.
     */
    void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener);

    void getLatestVersion(QvDevice device, LoadListener<QvDeviceLatestVersionInfo> listener);

    /**
     * Sets the time zone together with a daylight-saving string; setTimeZone sets the zone alone.
     */
    void setTimeZoneWithDst(QvDevice device, String timeZone, String dst, SimpleLoadListener listener);

    void setSummerTimeEnabled(QvDevice device, boolean enabled, SimpleLoadListener listener);

    void getTimeTitle(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener);

    /** Picture flip: state 1 on, else off. */
    void setScreenFlipState(QvDevice device, int chNo, SimpleLoadListener listener);

    /** Video switch: state 1 on, 0 off. */
    void setVideoSwitchState(QvDevice device, int chNo, SimpleLoadListener listener);

    void setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig qvAlarmConfig, SimpleLoadListener listener);

    /**
     * Both record searches take a QvSearchParam and give a QvSearchMedia; only searchRecord also
     * takes the old flag.
     */
    void searchRecord(QvDevice device, boolean old, QvSearchParam qvSearchParam, LoadListener<QvSearchMedia> listener);

    void searchAlarmRecord(QvDevice device, QvSearchParam qvSearchParam, LoadListener<QvSearchMedia> listener);

    /**
     * Unlike most calls here, this takes the device's own name and password with the Wi-Fi
     * credentials rather than a QvDevice.
     */
    void setWifiInfo(String deviceName, String devicePassword, String wifiName, String wifiPassword,
                     LoadListener<QvSetWifiRetInfo> listener);

    void modifyOuterAuthCode(QvDevice device, String outerAuthCode, String oldPassword, String newPassword,
                             SimpleLoadListener listener);

    /** 0 when the secret opens the device at ip:port, 401 when it does not, -1 on other failures. */
    void verifyDeviceSecret(String ip, int port, String deviceSecret, SimpleLoadListener listener);

    void setTimeZone(QvDevice device, String timeZone, SimpleLoadListener listener);

    void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> listener);

    /**
     * Presets are addressed by the pair channelNo and presetNo, which addPreset takes in the same
     * way.
     */
    void deletePreset(QvDevice device, int channelNo, int presetNo, SimpleLoadListener listener);

    void addPreset(QvDevice device, int channelNo, int presetNo, SimpleLoadListener listener);
}
