/*
 * Implements device settings through one shared instance, turning each request into a call on the
 * device core or the HTTP manager and delivering the outcome to a listener. Observable-based calls
 * go through dispatchResult or dispatchSimpleResult, which hand off to the base class's subscribe
 * helpers. Calls that need a CGI control core use runCgi or runCgiSimple: the core is created, the
 * task runs, and the core is deleted before the caller hears back. WiFi setup first searches the
 * LAN, then hands control to WifiSetupCallback, which picks an address and credentials and calls
 * setWifiInfoDirect.
 */
package app.device.control;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import app.device.DeviceManager;
import app.device.api.DeviceSettingsApi;
import app.device.base.BaseDeviceSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

/**
 * 设备控制相关
 */
public class DeviceControl extends BaseDeviceSettings implements DeviceSettingsApi {

    /**
     * Private, so the only instance is the one built in SingletonHolder.
     */
    private DeviceControl() {
    }

    /**
     * The holder class is initialised only when getInstance first reads it, so the instance is
     * created lazily and once, under the JVM's class-initialisation rules.
     */
    private static class SingletonHolder {
        private static final DeviceControl INSTANCE = new DeviceControl();
    }

    public static DeviceControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Work done on a control core that has already been created. It must report through the given
     * listener, because that callback is what deletes the core in runCgiSimple.
     */
    interface CgiSimpleTask {
        void execute(QvDeviceCgiCtrlCore ctrlCore, SimpleLoadListener listener);
    }

    /**
     * Typed counterpart of CgiSimpleTask for runCgi. The listener it receives is the core-deleting
     * wrapper, not the caller's listener.
     */
    interface CgiResultTask<T> {
        void execute(QvDeviceCgiCtrlCore ctrlCore, LoadListener<T> listener);
    }

    @Override
    public void formatTfCard(QvDevice device, int chNo, SimpleLoadListener listener) {
        Observable<Integer> o = QvDeviceCore.getInstance().setDeviceTfCardFormat(device, chNo);
        dispatchSimpleResult(device, listener, o);
    }

    @Override
    public int getTfCardFormatProgress(QvDevice device, int chNo) throws IOException {
        return QvDeviceCore.getInstance().getTfCardFormatProcess(device, chNo);
    }

    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        runCgi(device, listener, new ChannelCountExecutor(this, device));
    }

    @Override
    public void upgradeDevice(QvDevice device, SimpleLoadListener listener) {
        Observable<Integer> o = QvDeviceCore.getInstance().setDeviceUpgrade(device);
        dispatchSimpleResult(device, listener, o);
    }

    @Override
    public int getUpgradeProgress(QvDevice device) throws IOException {
        // Has the same synchronous shape as getTfCardFormatProgress, so an IOException propagates
        // instead of becoming a listener code.
        return QvDeviceCore.getInstance().getDeviceUpgradeDirectProcess(device);
    }

    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        dispatchResult(device, listener, QvDeviceCore.getInstance().getDeviceUpgradeStatus(device));
    }

    @Override
    public void getLatestVersion(QvDevice device, LoadListener<QvDeviceLatestVersionInfo> listener) {
        dispatchResult(device, listener, QvDeviceCore.getInstance().getDeviceLatestVersion(device));
    }

    @Override
    public void setTimeZoneWithDst(QvDevice device, String timeZone, String dst, SimpleLoadListener listener) {
        // Uses the three-argument core setTimeZone with the DST value; setTimeZone further down
        // uses the two-argument form.
        dispatchSimpleResult(device, listener, QvDeviceCore.getInstance().setTimeZone(device, timeZone, dst));
    }

    @Override
    public void setSummerTimeEnabled(QvDevice device, boolean enabled, SimpleLoadListener listener) {
        // The core takes an int flag, so true becomes 1 and false becomes 0.
        int enable = enabled ? 1 : 0;
        Observable<Integer> o = QvDeviceCore.getInstance().setSummerTime(device, enable);
        dispatchSimpleResult(device, listener, o);
    }

    @Override
    public void getTimeTitle(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        dispatchResult(device, listener, QvDeviceCore.getInstance().getDeviceTimeTitle(device));
    }

    @Override
    public void setScreenFlipState(QvDevice device, int chNo, SimpleLoadListener listener) {
        dispatchSimpleResult(device, listener, QvDeviceCore.getInstance().setScreenFlipState(device, chNo));
    }

    @Override
    public void setVideoSwitchState(QvDevice device, int chNo, SimpleLoadListener listener) {
        dispatchSimpleResult(device, listener, QvDeviceCore.getInstance().setVideoSwitchState(device, chNo));
    }

    @Override
    public void setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig qvAlarmConfig, SimpleLoadListener listener) {
        Observable<Integer> o = HttpDeviceManager.getInstance().setMotionDetectionSensitivity(device, qvAlarmConfig);
        dispatchSimpleResult(device, listener, o);
    }

    @Override
    public void searchRecord(QvDevice device, boolean old, QvSearchParam qvSearchParam, LoadListener<QvSearchMedia> listener) {
        // Copies the search parameters so the caller's object is left as it was. For old-style
        // searches the channel number is one lower, so channel 3 is searched as 2.
        QvSearchParam param = new QvSearchParam(qvSearchParam.getMediaType(),
                qvSearchParam.getRecordType(),
                qvSearchParam.getStreamType(),
                old ? qvSearchParam.getChNo() - 1 : qvSearchParam.getChNo(),
                qvSearchParam.getStartTime(), qvSearchParam.getEndTime());


        // Ability bit 40 on the device. When it is set, a search of media type 1 on any stream
        // other than 1 is switched to stream 1, so a request for stream 2 becomes stream 1.
        boolean isSupportRecordStream = device.getQvDeviceAbility().getSupportStatus(40);
        if (param.getMediaType() == 1 && param.getStreamType() != 1 && isSupportRecordStream) {
            LogUtil.i("only support main stream record, change stream type");
            param.setStreamType(1);
        }
        // The old flag also picks the core call: getRecord for old searches, getRecordEx
        // otherwise.
        if (old) {
            dispatchResult(device, listener, QvDeviceCore.getInstance().getRecord(device, param));
        } else {
            dispatchResult(device, listener, QvDeviceCore.getInstance().getRecordEx(device, param));
        }
    }

    @Override
    public void searchAlarmRecord(QvDevice device, QvSearchParam qvSearchParam, LoadListener<QvSearchMedia> listener) {
        // Protocol type 0 uses getDeviceRecordAlarm. Every other protocol type uses
        // getAlarmRecordEx, with the parameters passed unchanged.
        if (device.getProtocolType() == 0) {
            dispatchResult(device, listener, QvDeviceCore.getInstance().getDeviceRecordAlarm(device, qvSearchParam));
        } else {
            dispatchResult(device, listener, QvDeviceCore.getInstance().getAlarmRecordEx(device, qvSearchParam));
        }
    }

    @Override
    public void setWifiInfo(String deviceName, String devicePassword, String wifiName, String wifiPassword, LoadListener<QvSetWifiRetInfo> listener) {
        // Searches the LAN first. The callback chooses the target address and credentials from the
        // search result, then calls setWifiInfoDirect.
        searchLanDevices(new WifiSetupCallback(this, wifiName, wifiPassword, devicePassword, listener));
    }

    /** Setup WiFi directly when device IP is already known. */
    final void setWifiInfoDirect(String ip, int port, String wifiName, String wifiPassword,
                           String username, String password, LoadListener<QvSetWifiRetInfo> listener) {
        // A temporary device built only for this request. Port 0 is replaced by 443, so a call
        // with port 0 targets port 443.
        QvDevice device = new QvDevice();
        device.setIp(ip);
        device.setPort(port == 0 ? 443 : port);
        device.setUsername(username);
        device.setPassword(password);
        device.setTypeOfPwdEncrypted(1);
        // The SSID and WiFi password are sent Base64-encoded, taken from their bytes in the
        // platform's default charset.
        dispatchResult(device, listener, HttpDeviceManager.getInstance().setWifiInfoEx(device, Base64.encode(wifiName.getBytes()), Base64.encode(wifiPassword.getBytes())));
    }

    @Override
    public void modifyOuterAuthCode(QvDevice device, String outerAuthCode, String oldPassword, String newPassword, SimpleLoadListener listener) {
        // Encoding applies only when the ability is known and bit 24 is set. With a null ability,
        // both passwords are sent as given and false is passed to the core.
        QvDeviceAbility qvDeviceAbility = DeviceManager.getInstance().getDeviceAbility(device);
        boolean encodePwd = qvDeviceAbility != null && qvDeviceAbility.getSupportStatus(24);

        Observable<Integer> o = QvDeviceCore.getInstance()
                .modifyDevOuterAuthCode(device,
                        outerAuthCode,
                        encodePwd ? QvEncrypt.EncodeDevicePassword(oldPassword) : oldPassword,
                        encodePwd ? QvEncrypt.EncodeDevicePassword(newPassword) : newPassword,
                        encodePwd)
                .map(new Function<QvDevice, Integer>() {
                    @Override
                    public Integer apply(QvDevice qvDevice) throws Exception {
                        return 0;
                    }
                });
        dispatchSimpleResult(device, listener, o);
    }

    @Override
    public void verifyDeviceSecret(String ip, int port, String deviceSecret, SimpleLoadListener listener) {
        // Builds a throwaway device with the adminapp2 user and the encoded secret as its
        // password, addressed by IP and CGI port, only to test the secret.
        QvDevice qvDevice = new QvDevice();
        qvDevice.setIp(ip);
        qvDevice.setUsername("adminapp2");
        qvDevice.setPassword(QvEncrypt.EncodeDevicePassword(deviceSecret));
        qvDevice.setCgiPort(port);
        Observable<QvDevice> o = QvDeviceCore.getInstance().getDeviceSecret(qvDevice);
        // Callbacks run on the main thread, and a successful emission reports 0.
        o.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvDevice>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(QvDevice qvDevice) {
                listener.onResult(0);
            }

            @Override
            public void onError(Throwable e) {
                String errorCode = e.getMessage();
                // An error whose message is exactly 401 is reported as 401, so callers can tell a
                // rejected secret apart. Any other error is logged and reported as -1.
                if ("401".equals(errorCode)) {
                    LogUtil.i("auth code error");
                    listener.onResult(401);
                } else {
                    LogUtil.printStackTrace(e);
                    listener.onResult(-1);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void setTimeZone(QvDevice device, String timeZone, SimpleLoadListener listener) {
        Observable<Integer> o = QvDeviceCore.getInstance().setTimeZone(device, timeZone);
        dispatchSimpleResult(device, listener, o);
    }

    @Override
    public void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> listener) {
        dispatchResult(device, listener, QvDeviceCore.getInstance().getDeviceAllInfo(device));
    }

    /**
     * Shared path for every int-coded observable in this class; only the listener and the
     * observable reach subscribeSimple.
     */
    private void dispatchSimpleResult(QvDevice device, SimpleLoadListener listener, Observable<Integer> observable) {
        subscribeSimple(listener, observable);
    }

    /**
     * Typed counterpart for observables that carry a result object, passed on to subscribeResult.
     */
    private <T> void dispatchResult(QvDevice device, LoadListener<T> listener, Observable<T> observable) {
        subscribeResult(listener, observable);
    }

    @Override
    public void deletePreset(QvDevice device, int channelNo, int presetNo, SimpleLoadListener listener) {
        // The channel number goes both to the control core's constructor in runCgiSimple and to
        // the preset command itself.
        runCgiSimple(device, channelNo, listener, new CgiSimpleTask() {
            @Override
            public void execute(QvDeviceCgiCtrlCore ctrlCore, SimpleLoadListener l) {
                ctrlCore.deletePreset(channelNo, presetNo, l);
            }
        });
    }

    @Override
    public void addPreset(QvDevice device, int channelNo, int presetNo, SimpleLoadListener listener) {
        runCgiSimple(device, channelNo, listener, new CgiSimpleTask() {
            @Override
            public void execute(QvDeviceCgiCtrlCore ctrlCore, SimpleLoadListener l) {
                ctrlCore.addPreset(channelNo, presetNo, l);
            }
        });
    }

    /**
     * Follows the same lifetime rules as runCgiWithChannel, but for int codes. A non-zero creation
     * code is passed to the listener as is, and on completion the core is deleted before the
     * caller's listener runs.
     */
    private void runCgiSimple(QvDevice device, int channelNo, SimpleLoadListener listener, CgiSimpleTask task) {
        QvDeviceCgiCtrlCore ctrlCore = new QvDeviceCgiCtrlCore(device, channelNo);
        int ret = ctrlCore.createCgiCtrl();
        if (ret != 0) {
            ctrlCore.deleteDeviceCtrlCore();
            listener.onResult(ret);
            return;
        }

        task.execute(ctrlCore, new SimpleLoadListener() {
            @Override
            public void onResult(int i) {
                ctrlCore.deleteDeviceCtrlCore();
                listener.onResult(i);
            }
        });
    }

    private <T> void runCgi(QvDevice device, LoadListener<T> listener, CgiResultTask<T> task) {
        // Uses channel -1 for the control core; in this class getChannelNum is its only caller.
        runCgiWithChannel(device, -1, listener, task);
    }

    /**
     * If creation returns non-zero, the core is deleted and that code goes to the listener without
     * running the task. Otherwise the core is deleted when the task reports, before the caller's
     * listener runs. A task that never reports keeps the core alive.
     */
    private <T> void runCgiWithChannel(QvDevice device, int channelNo, LoadListener<T> listener, CgiResultTask<T> task) {
        QvDeviceCgiCtrlCore ctrlCore = new QvDeviceCgiCtrlCore(device, channelNo);
        int ret = ctrlCore.createCgiCtrl();
        if (ret != 0) {
            ctrlCore.deleteDeviceCtrlCore();
            listener.onResult(new QvResult<T>(ret));
            return;
        }

        task.execute(ctrlCore, new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                ctrlCore.deleteDeviceCtrlCore();
                listener.onResult(result);
            }
        });
    }

    /**
     * The search runs on the io scheduler and the list is delivered on the main thread with result
     * code 0. An empty list is still delivered. If the search throws, the listener gets -1.
     */
    public void searchLanDevices(LoadListener<List<QvDevice>> listener) {
        Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                List<QvDevice> devices = QvDeviceCore.getInstance().getLanSearchDevices();
                for (QvDevice device : devices) {
                    LogUtil.i("device: type" + device.getDevName() + " oemId = " + device.getOemid()
                            + " port = " + device.getCgiPort() + " ip = " + device.getIp()
                            + " passwordSHA256 = " + device.getPasswordSHA256() + " uid = " + device.getUmid());
                }
                // The whole list is emitted once, followed by completion, rather than one emission
                // per device.
                emitter.onNext(devices);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(List<QvDevice> t) {
                        listener.onResult(new QvResult<>(0, t));
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onResult(new QvResult<List<QvDevice>>(-1));
                    }

                    @Override
                    public void onComplete() {}
                });
    }
}
