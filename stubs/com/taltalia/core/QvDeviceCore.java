/*
 * Stand-in for the camera maker's SDK device core: the requests the app sends to a camera (card,
 * firmware, time, picture, motion, Wi-Fi, auth code, recordings, LAN search), answered in process
 * by the camera of the stand-in world (com.taltalia.standin) that the request reaches: by its uid,
 * or by its address on the phone's network. No socket is opened.
 *
 * A request fails with -10006 when no camera has that uid, -10008 when the camera cannot be
 * reached now (offline, or nothing at that address), 401 when the credentials do not open it; Observables fail with an
 * Exception whose message is that code.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.standin.Camera;
import com.taltalia.standin.Recording;
import com.taltalia.standin.World;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class QvDeviceCore {

    public static final int ERROR_UNREACHABLE = -10008;
    public static final int ERROR_NOT_FOUND = -10006;
    public static final int ERROR_AUTH = 401;
    /** The old auth code given to change it is not the camera's. */
    public static final int ERROR_OLD_CODE = -10010;
    public static final int ERROR_FAILED = -1;

    /** The default user name a camera knows. */
    public static final String USER_DEFAULT = "admin";

    private static final QvDeviceCore INSTANCE = new QvDeviceCore();

    /** A failed request; its message is the result code. */
    public static class DeviceException extends IOException {
        private final int code;

        public DeviceException(int code) {
            super(String.valueOf(code));
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    protected QvDeviceCore() {
    }

    public static QvDeviceCore getInstance() {
        return INSTANCE;
    }

    // ---- reaching a camera ----

    /** The camera a request for this device reaches (by uid, else by address), or an error. */
    public Camera reach(QvDevice device) throws DeviceException {
        if (device == null) {
            throw new DeviceException(ERROR_NOT_FOUND);
        }
        Camera camera;
        if (!TextUtils.isEmpty(device.getUmid())) {
            camera = World.get().camera(device.getUmid());
        } else {
            camera = World.get().resolveAddress(device.getIp());
        }
        if (camera == null) {
            throw new DeviceException(TextUtils.isEmpty(device.getUmid()) ? ERROR_UNREACHABLE : ERROR_NOT_FOUND);
        }
        if (!camera.isReachable()) {
            throw new DeviceException(ERROR_UNREACHABLE);
        }
        return camera;
    }

    /** Whether the credentials the device record carries open this camera. */
    public static boolean authorized(QvDevice device, Camera camera) {
        String code = camera.getAuthCode();
        if (!TextUtils.isEmpty(device.getAuthCode()) && QvEncrypt.matchesDevicePassword(device.getAuthCode(), code)) {
            return true;
        }
        String pwd = device.getPassword();
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        if (USER_DEFAULT.equals(device.getUsername()) && USER_DEFAULT.equals(pwd)) {
            // the default account works only on cameras that do not take hashed passwords
            return !camera.hasAbility(24);
        }
        return QvEncrypt.matchesDevicePassword(pwd, code);
    }

    /** The camera reached and opened by the request, or an error. */
    public Camera open(QvDevice device) throws DeviceException {
        Camera camera = reach(device);
        if (!authorized(device, camera)) {
            throw new DeviceException(ERROR_AUTH);
        }
        return camera;
    }

    private static <T> Observable<T> call(Callable<T> callable) {
        return Observable.fromCallable(callable);
    }

    // ---- card ----

    public Observable<Integer> setDeviceTfCardFormat(final QvDevice device, int chNo) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return open(device).startFormat() ? 0 : ERROR_FAILED;
            }
        });
    }

    /** Format progress 0..100 (blocking). */
    public int getTfCardFormatProcess(QvDevice device, int chNo) throws IOException {
        return open(device).getFormatProgress();
    }

    // ---- firmware ----

    public Observable<Integer> setDeviceUpgrade(final QvDevice device) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Camera camera = open(device);
                if (!camera.isOnline()) {
                    // the camera fetches its firmware from the internet
                    throw new DeviceException(ERROR_UNREACHABLE);
                }
                return camera.startUpgrade() ? 0 : ERROR_FAILED;
            }
        });
    }

    /** Upgrade progress 0..100, or -1 when no upgrade runs (blocking). */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        return open(device).getUpgradeProgress();
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(final QvDevice device) {
        return call(new Callable<QvDeviceUpgradeStatusInfo>() {
            @Override
            public QvDeviceUpgradeStatusInfo call() throws Exception {
                Camera camera = open(device);
                QvDeviceUpgradeStatusInfo info = new QvDeviceUpgradeStatusInfo();
                info.setStatus(upgradeStatus(camera));
                info.setProgress(Math.max(0, camera.getUpgradeProgress()));
                info.setVersion(camera.getLatestFirmware());
                info.setTime(camera.getLatestFirmwareDate());
                return info;
            }
        });
    }

    /** The upgrade state as the app reads it: 1 upgrading, 4 a newer version offered, else 0. */
    static int upgradeStatus(Camera camera) {
        if (camera.getUpgradeStatus() == 1) {
            return 1;
        }
        return camera.hasNewerFirmware() ? 4 : 0;
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(final QvDevice device) {
        return call(new Callable<QvDeviceLatestVersionInfo>() {
            @Override
            public QvDeviceLatestVersionInfo call() throws Exception {
                Camera camera = open(device);
                QvDeviceLatestVersionInfo info = new QvDeviceLatestVersionInfo();
                info.setVersion(camera.getLatestFirmware());
                info.setReleaseTime(camera.getLatestFirmwareDate());
                info.setNewVersion(camera.hasNewerFirmware());
                return info;
            }
        });
    }

    // ---- time ----

    public Observable<Integer> setTimeZone(QvDevice device, String timeZone) {
        return setTimeZone(device, timeZone, null);
    }

    public Observable<Integer> setTimeZone(final QvDevice device, final String timeZone, final String dst) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                if (TextUtils.isEmpty(timeZone)) {
                    return ERROR_FAILED;
                }
                open(device).setTimeZone(timeZone, dst);
                return 0;
            }
        });
    }

    public Observable<Integer> setSummerTime(final QvDevice device, final int enable) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                open(device).setSummerTime(enable == 1);
                return 0;
            }
        });
    }

    /** Sets the camera's clock; localOnly: the camera must be on the phone's network (or hotspot). */
    public Observable<Integer> syncTime(final QvDevice device, final long phoneTime, final boolean localOnly) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Camera camera = open(device);
                if (localOnly && camera.getLocalIp() == null) {
                    throw new DeviceException(ERROR_UNREACHABLE);
                }
                camera.syncClock(phoneTime);
                return 0;
            }
        });
    }

    /** The time title (clock overlay) of each channel. */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(final QvDevice device) {
        return call(new Callable<List<QvDeviceTimeTitleInfo>>() {
            @Override
            public List<QvDeviceTimeTitleInfo> call() throws Exception {
                Camera camera = open(device);
                List<QvDeviceTimeTitleInfo> list = new ArrayList<>();
                for (int ch = 1; ch <= camera.getChannelNum(); ch++) {
                    list.add(new QvDeviceTimeTitleInfo());
                }
                return list;
            }
        });
    }

    // ---- picture ----

    /** Flips the picture on (1) or off (any other value). */
    public Observable<Integer> setScreenFlipState(final QvDevice device, final int state) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                open(device).setFlip(state == 1);
                return 0;
            }
        });
    }

    /** Switches the camera's video on (1) or off (0). */
    public Observable<Integer> setVideoSwitchState(final QvDevice device, final int state) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                open(device).setVideoSwitch(state == 0 ? 0 : 1);
                return 0;
            }
        });
    }

    // ---- alarm switches ----

    /** The alarm switches of a channel (null: channel 1) as a bit set (bit 0: motion alarm). */
    public Observable<QvAlarmStatus> getAlarmStatus(final QvDevice device, final Integer channel) {
        return call(new Callable<QvAlarmStatus>() {
            @Override
            public QvAlarmStatus call() throws Exception {
                int ch = channel == null ? 1 : channel;
                return new QvAlarmStatus(channel, open(device).getAlarmSwitches(ch));
            }
        });
    }

    public Observable<Integer> setAlarmStatus(final QvDevice device, final Integer channel, final QvAlarmStatus status) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int ch = channel != null ? channel : status.getChannel() != null ? status.getChannel() : 1;
                open(device).setAlarmSwitches(ch, status.getDetail());
                return 0;
            }
        });
    }

    // ---- motion detection, Wi-Fi (the device side of the http device manager) ----

    public Observable<Integer> setMotionDetection(final QvDevice device, final QvAlarmConfig config) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Camera camera = open(device);
                if (config.getSensitivity() > 0 && !camera.hasAbility(14)) {
                    camera.setMotionDetection(config.isEnable(), 0, config.getRange());
                } else {
                    camera.setMotionDetection(config.isEnable(), config.getSensitivity(), config.getRange());
                }
                return 0;
            }
        });
    }

    /**
     * Gives the camera Wi-Fi credentials (plain text). It answers, then joins the network; the
     * answer says whether it could.
     */
    public Observable<QvSetWifiRetInfo> setWifiInfo(final QvDevice device, final String ssid, final String password) {
        return call(new Callable<QvSetWifiRetInfo>() {
            @Override
            public QvSetWifiRetInfo call() throws Exception {
                Camera camera = open(device);
                boolean joined = camera.configureWifi(ssid, password);
                if (!joined) {
                    throw new DeviceException(ERROR_FAILED);
                }
                return new QvSetWifiRetInfo();
            }
        });
    }

    // ---- auth code ----

    /**
     * Changes the camera's auth code. oldPassword must open the camera (plain or in its travelling
     * form, as encoded says); newPassword is the new code: in travelling form the camera cannot
     * learn the plain code, so outerAuthCode (plain) is taken when it matches newPassword.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(final QvDevice device, final String outerAuthCode,
                                                       final String oldPassword, final String newPassword,
                                                       final boolean encoded) {
        return call(new Callable<QvDevice>() {
            @Override
            public QvDevice call() throws Exception {
                Camera camera = reach(device);
                if (!QvEncrypt.matchesDevicePassword(oldPassword, camera.getAuthCode())) {
                    throw new DeviceException(ERROR_OLD_CODE);
                }
                String newCode = newPassword;
                if (encoded) {
                    if (outerAuthCode != null && QvEncrypt.EncodeDevicePassword(outerAuthCode).equals(newPassword)) {
                        newCode = outerAuthCode;
                    } else {
                        throw new DeviceException(ERROR_FAILED);
                    }
                }
                if (TextUtils.isEmpty(newCode)) {
                    throw new DeviceException(ERROR_FAILED);
                }
                camera.setAuthCode(newCode);
                device.setAuthCode(newCode);
                return device;
            }
        });
    }

    /** Checks the credentials on the camera; fails with "401" when they do not open it. */
    public Observable<QvDevice> getDeviceSecret(final QvDevice device) {
        return call(new Callable<QvDevice>() {
            @Override
            public QvDevice call() throws Exception {
                Camera camera = open(device);
                device.setUmid(camera.getUid());
                device.setDevName(camera.getName());
                device.setTransparentBasedata(camera.getAbilityString());
                return device;
            }
        });
    }

    // ---- waking ----

    /** Wakes a (battery) camera through the cloud; it needs no credentials. */
    public Observable<Integer> wakeDevice(final QvDevice device) {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return reach(device).wake() ? 0 : ERROR_UNREACHABLE;
            }
        });
    }

    // ---- everything at once ----

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(final QvDevice device) {
        return call(new Callable<QvDeviceAllInfo>() {
            @Override
            public QvDeviceAllInfo call() throws Exception {
                return allInfo(open(device));
            }
        });
    }

    /** The camera's state as one info record. */
    public static QvDeviceAllInfo allInfo(Camera camera) {
        QvDeviceAllInfo info = new QvDeviceAllInfo();
        info.setModel(camera.getModel());
        info.setMac(camera.getMac());
        info.setVersion(camera.getFirmware());
        info.setReleaseDate(camera.getFirmwareDate());
        info.setLatestVersion(camera.getLatestFirmware());
        info.setUpgradeStatus(upgradeStatus(camera));
        info.setTimeZone(camera.getTimeZone());
        info.setSummerTime(camera.isSummerTime() ? "on" : "off");
        info.setScreenFilpState(camera.isFlip() ? 1 : 0);
        info.setVideoSwitchState(camera.getVideoSwitch());
        info.setMotionDetectionEnabled(camera.isMotionDetection());
        info.setMotionDetectionSensitivity(camera.getSensitivity());
        info.setMotionDetectionRange(camera.getMotionRange());
        info.setDevAbility(camera.getAbilityString());
        info.setFormatting(camera.isFormatting());
        List<QvDeviceAllInfo.Info> cards = new ArrayList<>();
        if (camera.hasAbility(5)) {
            QvDeviceAllInfo.Info card = new QvDeviceAllInfo.Info();
            card.setId(1);
            card.setExist(camera.isCardPresent());
            card.setStatus(camera.getCardStatus());
            card.setTotal((int) camera.getCardCapacityMb());
            card.setFree((int) camera.getCardFreeMb());
            cards.add(card);
        }
        info.setTfCardInfoList(cards);
        return info;
    }

    // ---- recordings ----

    /** Recordings, older protocol: channels counted from 0. */
    public Observable<QvSearchMedia> getRecord(final QvDevice device, final QvSearchParam param) {
        return search(device, param, param.getChNo() + 1, false);
    }

    /** Recordings, newer protocol: channels counted from 1. */
    public Observable<QvSearchMedia> getRecordEx(final QvDevice device, final QvSearchParam param) {
        return search(device, param, param.getChNo(), false);
    }

    /** Alarm recordings, older protocol. */
    public Observable<QvSearchMedia> getDeviceRecordAlarm(final QvDevice device, final QvSearchParam param) {
        return search(device, param, param.getChNo(), true);
    }

    /** Alarm recordings, newer protocol. */
    public Observable<QvSearchMedia> getAlarmRecordEx(final QvDevice device, final QvSearchParam param) {
        return search(device, param, param.getChNo(), true);
    }

    private Observable<QvSearchMedia> search(final QvDevice device, final QvSearchParam param, final int channel,
                                             final boolean alarmOnly) {
        return call(new Callable<QvSearchMedia>() {
            @Override
            public QvSearchMedia call() throws Exception {
                Camera camera = open(device);
                return searchCard(camera, param, channel, alarmOnly);
            }
        });
    }

    /**
     * The recordings of a camera's card that match a search. With only a start time, the file
     * holding that moment (or starting within a minute after it) is found.
     */
    public static QvSearchMedia searchCard(Camera camera, QvSearchParam param, int channel, boolean alarmOnly) {
        long from;
        long to;
        if (param.getEndTime() == null && param.getStartTime() != null) {
            from = param.getStartTime().parseTime();
            to = from + 60000L;
        } else {
            from = param.getStartTime() == null ? 0 : param.getStartTime().parseTime();
            to = param.getEndTime() == null ? Long.MAX_VALUE : param.getEndTime().parseTime();
        }
        int type = alarmOnly ? Camera.RECORD_ALARM : 0;
        List<QvMediaFile> files = new ArrayList<>();
        if (param.getMediaType() != QvSearchParam.MEDIA_TYPE_PICTURE) {
            for (Recording r : camera.recordings(channel, from, to, type)) {
                int recordType = r.getType();
                if (!alarmOnly && !param.acceptsRecordType(recordType)) {
                    continue;
                }
                files.add(new QvMediaFile(QvSearchParam.MEDIA_TYPE_VIDEO, recordType, r.getChannel(),
                        new QvDateTime(r.getStart()), new QvDateTime(r.getEnd()), r.getName()));
            }
        }
        return new QvSearchMedia(param.getMediaType(), files);
    }

    // ---- LAN ----

    /** The cameras a LAN search from the phone finds now. */
    public List<QvDevice> getLanSearchDevices() {
        List<QvDevice> list = new ArrayList<>();
        for (Camera camera : World.get().lanSearch()) {
            list.add(lanDevice(camera));
        }
        return list;
    }

    /** A camera as a LAN search reports it. */
    public static QvDevice lanDevice(Camera camera) {
        QvDevice device = new QvDevice();
        device.setUmid(camera.getUid());
        device.setDevName(camera.getName());
        device.setModel(camera.getModel());
        device.setOemid(camera.getOemId());
        device.setIp(camera.getLocalIp());
        device.setPort(camera.getCgiPort());
        device.setCgiPort(camera.getCgiPort());
        device.setHttpsPort(camera.getCgiPort());
        device.setPasswordSHA256(camera.hasAbility(24) ? 1 : 0);
        device.setChannelNum(camera.getChannelNum());
        device.setMac(camera.getMac());
        device.setTransparentBasedata(camera.getAbilityString());
        device.setCloudType(QvDevice.CLOUD_TYPE_QV);
        return device;
    }
}
