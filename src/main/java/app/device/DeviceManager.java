/*
 * Holds the SDK's connection settings and routes device, alarm and login requests. The fluent
 * setters fill fields that start checks before it initializes the core, the alarm core, network
 * watching, LAN checks and the device cache, in that order. Device-scoped calls go through
 * withDeviceResult, which looks up the device and either reports the lookup's error code or hands
 * the device to a DeviceCallback; performOnDevice narrows that to an int code. Account-scoped
 * calls run inside runWithLogin callbacks that forward to authManager or alarmManager. Local
 * devices are kept in DeviceCache and, when a stored QvDeviceBean row exists, edits update both.
 */
package app.device;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eapil.lib.EapilRenderSDK;
import com.eapil.lib.EapilSDKCallback;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvLanguageUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.NetUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;

import app.device.api.AlarmManager;
import app.device.auth.AuthManager;
import app.device.base.BaseManager;
import app.device.base.DeviceCallback;
import app.device.base.DeviceCallback.DeviceCallbackListener;
import app.device.base.UserLoginCallback;
import app.device.control.AlarmManagerImpl;
import app.device.control.AuthManagerV1;
import app.device.control.DeviceRepositoryImpl;
import app.module.lan.search.DeviceStatusManager;
import app.p2p.SdkBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Singleton entry point for device, alarm and login calls. Configure it with the fluent setters
 * first, then call start once; most query methods hand their listener to the current authManager
 * or alarmManager.
 */
public class DeviceManager extends BaseManager {
    /**
     * Null until watchNetwork first binds; after that it holds the last reported network state.
     * Only a change from false to true resets the port server.
     */
    private Boolean netAvailable = null;
    /**
     * start needs serverIp (outside local mode), all three app values and domain to be non-empty,
     * or it logs and returns without initializing anything.
     */
    private String serverIp, domain, appId, appSecret, appKey, eapilKey;
    /**
     * -1 marks "not set"; start treats any negative port as missing.
     */
    private int domainPort = -1, serverPort = -1;
    /**
     * Called after the internal handling of each network change, with the same availability flag.
     */
    private NetUtil.CallBack netCallBack;
    /**
     * Reached only through the one-shot QvCore listener that initData installs, so it must be set
     * before QvCore reports that its init is complete.
     */
    private QvCore.InitListener initListener;
    /**
     * Picked from SDKConfig.AUTH_MANAGER_V2 when the singleton is built. start outside local mode
     * replaces it with DeviceRepositoryImpl, so anything forwarded to it before that call stays
     * with the earlier instance.
     */
    AuthManager authManager = SDKConfig.AUTH_MANAGER_V2 ? DeviceRepositoryImpl.getInstance() : AuthManagerV1.getInstance();
    /**
     * Never reassigned, unlike authManager, so alarm calls reach the same instance before and
     * after start.
     */
    private AlarmManager alarmManager = AlarmManagerImpl.getInstance();
    /**
     * Kept here so notifyDeviceInfoChanged can call it directly; it is also handed to authManager
     * when set.
     */
    private DeviceInfoChangeListener deviceInfoListener;

    /**
     * Called on the thread that calls notifyDeviceInfoChanged, for example after addDevice updates
     * a device in no-login mode.
     */
    public interface DeviceInfoChangeListener {
        void onDeviceInfoChanged(QvDevice device);
    }

    /**
     * Holder idiom: the JVM runs INSTANCE's initializer once, on the first getInstance call, and
     * does not need explicit locking.
     */
    private static class InstanceHolder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

    /**
     * Field initializers run here, so SDKConfig.AUTH_MANAGER_V2 must already be set when
     * getInstance is first called for the V2 manager to be chosen.
     */
    private DeviceManager() {

    }

    public static DeviceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Loads DeviceCache on an io thread and reports on the main thread; a load failure is only
     * logged. It also resets a device's port whenever that device goes offline, and installs a
     * one-shot QvCore init listener that forwards to the listener set through setInitListener.
     */
    private void initData() {
        LogUtil.i("initData");

        // The source emits no items and only completes, so onNext never runs; onComplete and
        // onError only log.
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        DeviceCache.load();
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("data init complete");
                    }
                });
        // Ports are reset on every status change that leaves the device offline, whatever its
        // previous state.
        DeviceStatusManager.getInstance().addOnlineListener(new DeviceStatusManager.OnlineListener() {
            @Override
            public void onStatusChanged(QvDeviceOnlineStatus status) {
                if (!DeviceStatusManager.getInstance().isOnline(status.getUid())) {
                    // 断开连接, 重置结果
                    NetworkPortUtil.resetPort(status.getUid());

                }
            }
        });
        // The listener clears itself first, so later init completions do not reach initListener
        // again. setAuthMode also replaces this listener, and whichever was set last gets the
        // completion.
        QvCore.getInstance().setInitListener(new QvCore.InitListener() {
            @Override
            public void onComplete() {
                QvCore.getInstance().setInitListener(null);
                if (initListener != null) {
                    initListener.onComplete();
                }
            }
        });
    }

    /**
     * The value goes only to QvCore; this method returns this for chaining.
     */
    public DeviceManager setAuthVersion(int SDK_AUTH_VERSION) {
        QvCore.getInstance().setAuthVersionCode(SDK_AUTH_VERSION);
        return this;
    }

    /**
     * 设置服务器信息
     *
     * @param address 格式为 (域名&端口&key)
     */
    public DeviceManager setServerInfo(String address) {
        // An empty or null address leaves domain and domainPort unchanged.
        if (TextUtils.isEmpty(address)) {
            return this;
        }
        String[] str;
        try {
            // The Base64 text is decoded and split on '&'; for a decoded "host&8080&k", domain
            // becomes "host" and domainPort becomes 8080. The third part is only checked for
            // presence.
            String addressNew = new String(Base64.decode(address), "UTF-8");
            str = addressNew.split("&");
        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
            String addressNew = new String(Base64.decode(address));
            str = addressNew.split("&");
        }
        // Fewer than three parts throws, and neither field changes.
        if (str.length < 3) {
            throw new IllegalArgumentException();
        }
        domain = str[0];
        // domain is already assigned at this point, so a port that is not an integer keeps the old
        // domainPort with the new domain and only logs.
        try {
            domainPort = Integer.parseInt(str[1]);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return this;
        }
        return this;
    }

    /**
     * No check is made here; start rejects an empty ip or a negative port when not in local mode.
     */
    public DeviceManager setServer(String ip, int port) {
        serverIp = ip;
        serverPort = port;
        return this;
    }

    /**
     * A no-op when no listener has been set.
     */
    public void notifyDeviceInfoChanged(QvDevice device) {
        if (deviceInfoListener != null) {
            deviceInfoListener.onDeviceInfoChanged(device);
        }
    }

    /**
     * 设置App ID 和Key等注册信息
     */
    public DeviceManager setAppInfo(String appId, String appSecret, String appKey) {
        // Stored as given; start checks that none of the three is empty.
        this.appId = appId;
        this.appSecret = appSecret;
        this.appKey = appKey;
        return this;
    }

    /**
     * 查询报警状态
     */
    public void queryAlarmStatus(String account, LoadListener<QvAlarmStatus> listener) {
        // A null channel is passed on to both the compat manager and alarmManager unchanged.
        queryAlarmStatus(account, null, listener);
    }

    /**
     * Forwarded to QvCore at once, so it can be called before or after start.
     */
    public DeviceManager setAesKey(byte[] key) {
        QvCore.getInstance().setAesKey(key);
        return this;
    }

    /**
     * Validates the configured fields and, when they pass, initializes the core. Local mode stops
     * right after QvCore, while the other modes go on to the alarm core, the auth manager swap,
     * network watching, LAN checks, the render SDK, the compat manager and the device cache.
     */
    public void start(Application context) {


        // Only the first failing check is logged, and start then returns without initializing
        // anything. In local mode the server ip and port are not required.
        if (!SDKVariates.localMode && (TextUtils.isEmpty(serverIp) || serverPort < 0)) {
            LogUtil.e("service info error!");
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("address is null!");
        } else if (TextUtils.isEmpty(domain) || domainPort < 0) {
            LogUtil.e("key error!");
        } else {
            if (!EncryptUtil.isIsInit()) {
                // Throws rather than logging, unlike the checks above, so EncryptUtil has to be
                // initialized before start.
                throw new IllegalStateException("encrypt util is not initialized, please use QvOpenSDK#setEncryptKey to initialize encrypt util");
            }
            // Receives every collected value in both modes, before the local-mode branch.
            QvCore.getInstance().initParams(context, serverIp, serverPort, domain, domainPort, appId, appSecret, appKey);
            // Local mode returns before initData, so DeviceCache is not loaded here and
            // initListener is never wired to QvCore. The core is started only when P2P_LOCAL_MODE
            // is false.
            if (SDKVariates.localMode) {
                if (!SDKConfig.P2P_LOCAL_MODE) {
                    QvCore.getInstance().start();
                }
                return;
            }

            // Setting the global flag as well means any later code that reads
            // SDKConfig.AUTH_MANAGER_V2 sees the V2 choice.
            SDKConfig.AUTH_MANAGER_V2 = true;
            authManager = DeviceRepositoryImpl.getInstance();
            // Uses the device's unique id and the message language from QvLanguageUtil; the
            // constant 3 is passed as given.
            QvAlarmCore.getInstance().initParams(
                    SDKVariates.CID,
                    3,
                    DataUtils.getUniqueId(context),
                    QvLanguageUtil.initMsgNotifyLang());
            // The core is started before the network callback is bound, so the first availability
            // event finds it running.
            QvCore.getInstance().start();
            // Guarded by netAvailable, so calling start again does not bind a second network
            // callback.
            watchNetwork(context);
            if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                DeviceStatusManager.getInstance().startCheck(5);
            }
            // Initialized only when eapilKey is non-empty. Every callback below is empty, so the
            // render SDK's auth and template results are not acted on here.
            if (!TextUtils.isEmpty(eapilKey)) {
                EapilRenderSDK.getInstace().initEapilRenderSDK(context, eapilKey, new EapilSDKCallback() {
                    @Override
                    public void onLoadTemplateSuccess() {

                    }

                    @Override
                    public void onLoadTemplateFailed() {

                    }

                    @Override
                    public void onAuthSuccess() {

                    }

                    @Override
                    public void onAuthFailed() {

                    }

                    @Override
                    public void onRenderFirstFrameSuccess() {

                    }

                    @Override
                    public void onAutoCalSuccess(String strVec) {

                    }

                    @Override
                    public void onAutoCallFailed() {

                    }

                    @Override
                    public void onAppKeyExpired() {

                    }

                    @Override
                    public void onMarkerPicCallback(Bitmap bitmap) {

                    }

                    @Override
                    public void onSaveFileSuccess() {

                    }

                    @Override
                    public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {

                    }
                });
            }
            // initData runs last, after the compat manager, so its cache load and listeners are
            // set up once the rest of start has finished.
            SDKVariates.getCompatManager().init();
            initData();
        }
    }

    /**
     * 删除已添加的设备
     */
    public void removeDevice(String account, SimpleLoadListener listener) {
        // Deletion respects the share flag. Only on code 0 are the port, fisheye OSD cache entry
        // and checked-uid mark for this account cleared; the listener receives the delete code in
        // every case.
        DeviceCallback deviceCallback = new DeviceCallback() {
            @Override
            public void handleDevice(QvDevice device, DeviceCallbackListener callbackListener) {
                authManager.deleteDevice(device, device.isShareDevice(), new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        if (code == 0) {
                            NetworkPortUtil.resetPort(account);
                            QvCacheSpUtil.getInstance().removeFishEyeOsd(account);
                            SDKVariates.removeCheckedDevUid(account);
                        }
                        listener.onResult(code);
                    }
                });
            }
        };
        // If the lookup fails, deleteDevice is never called and the listener gets the lookup code
        // instead.
        performOnDevice(account, listener, deviceCallback);
    }

    /**
     * 获取设备信息
     */
    public List<QvDevice> getDeviceList() {
        // Reads DeviceCache without a login or network call; refreshDeviceList appends to the list
        // this returns.
        return DeviceCache.getDevices();
    }

    /**
     * Writes a static SDKVariates field, so the value applies process-wide.
     */
    public DeviceManager setPushTokenType(int PUSH_TOKEN_TYPE) {
        SDKVariates.PUSH_TOKEN_TYPE = PUSH_TOKEN_TYPE;
        return this;
    }

    /**
     * Gets the device list under login and, for auth version 2 or higher, also queries attachment
     * info for eligible cached devices before reporting. The listener receives the list result
     * itself; the attachment query only decides success or failure.
     */
    private void loadDevicesWithAttachments(LoadListener<List<QvDevice>> listener) {
        runWithLogin(listener, new UserLoginCallback() {
            @Override
            public void onLoggedIn(QvUser user) {
                authManager.getDeviceList(new LoadListener<List<QvDevice>>() {
                    @Override
                    public void onResult(QvResult<List<QvDevice>> data) {
                        if (!data.retSuccess()) {
                            listener.onResult(data);
                            return;
                        }

                        // Below version 2 the attachment step is skipped and the list result goes
                        // out unchanged.
                        if (SDKVariates.AUTH_VERSION_CODE < 2) {
                            listener.onResult(data);
                            return;
                        }

                        List<String> umids = new ArrayList<>();
                        List<Integer> cloudTypeList = new ArrayList<>();
                        // Candidates come from DeviceCache.getAllDevices rather than from data's
                        // list. A shared device is included only when its share state is 1.
                        for (QvDevice device : DeviceCache.getAllDevices()) {
                            if (SDKConfig.ACCEPT_SUB_SHARE || device.getQvDeviceAbility().isSupportAttachmentInfo()) {
                                if (!device.isShareDevice() || device.getShareState() == 1) {
                                    umids.add(device.getUmid());
                                    // Kept index-aligned with umids; a null cloud type is sent as
                                    // 0.
                                    cloudTypeList.add(device.getDeviceCloudTypeInfo() == null ? 0 : device.getDeviceCloudTypeInfo());
                                }
                            }
                        }
                        // With no candidates there is nothing to query, so the list result goes
                        // out as is.
                        if(umids.size() == 0){
                            listener.onResult(data);
                            return;
                        }
                        // On failure, the listener gets a result with the attachment call's code
                        // and no list; for example, an attachment code of -1 yields QvResult(-1)
                        // even though the list fetch succeeded.
                        queryAttachmentInfo(umids, cloudTypeList, new LoadListener<List<QvDeviceAttachmentInfo>>() {
                            @Override
                            public void onResult(QvResult<List<QvDeviceAttachmentInfo>> attachmentRet) {
                                if (attachmentRet.retSuccess()) {
                                    listener.onResult(data);
                                } else {
                                    listener.onResult(new QvResult<List<QvDevice>>(attachmentRet.getCode()));
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * 获取设备列表
     */
    public void queryDeviceList(LoadListener<List<QvDevice>> listener) {
        // Forwarded with no runWithLogin wrapper, unlike refreshDeviceList.
        authManager.searchDevices(listener);
    }

    /**
     * Copies model, base data and credentials onto the cached instance, if one exists. For
     * example, a cached device with 1 channel updated to 4 gets setChannelNum(4), and its channel
     * list is then rebuilt from the updated cached object. When the count is unchanged the
     * existing list is kept.
     */
    private void updateSdkDevice(QvDevice device) {
        QvDevice sdkDevice = DeviceCache.getDevice(device.getUmid());
        if (sdkDevice != null) {
            LogUtil.d("update sdk device info: " + device.getUmid());
            sdkDevice.setModel(device.getModel());
            sdkDevice.setTransparentBasedata(device.getTransparentBasedata());
            sdkDevice.setUsername(device.getUsername());
            sdkDevice.setPassword(device.getPassword());
            if (sdkDevice.getChannelNum() != device.getChannelNum()) {
                sdkDevice.setChannelNum(device.getChannelNum());
                sdkDevice.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(sdkDevice));
            }
        }
    }

    /**
     * 获取设备
     */
    public QvDevice getDevice(String account) {
        // Returns null when the account is not cached.
        return DeviceCache.getDevice(account);
    }

    /**
     * 添加局域网设备
     */
    public void addLocalDevice(String umid, String ip, String sn) {
        // Goes through addDeviceWithPorts, which stores sn as the auth code and fixes the stream
        // and CGI ports to the two constants shown.
        addDeviceWithPorts(umid, ip, sn, 34567, 443);
    }

    // 获取版本信息
    public String getVersionInfo() {
        // Uses a fixed time zone and locale, so the string is the same on every device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "version: S12890 ,build time(UTC): " + sdf.format(new Date(1630032421688L));
    }

    /**
     * Only used by the listener that initData installs; in local mode, or after setAuthMode
     * installs its own listener, this one is not called.
     */
    public void setInitListener(QvCore.InitListener initListener) {
        this.initListener = initListener;
    }

    /**
     * Registers the P2P manager globally and listens for its connection changes.
     */
    public DeviceManager setP2PManager(SdkBase sdkBase) {
        SDKVariates.setP2PManager(sdkBase);
        sdkBase.setDeviceConnectListener(new SdkBase.DeviceConnectListener() {
            @Override
            public void onDeviceConnectChanged(String deviceId) {
                // Device info is refreshed only when resetPort returns true, and the refresh is
                // posted to the main thread.
                if (NetworkPortUtil.resetPort(deviceId)) {
                    // 需要更新该设备的数据
                    RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                        @Override
                        public void onWait() {
                            QvDeviceHelper.getInstance().updateDeviceInfo(deviceId);
                        }
                    });

                }
            }
        });
        return this;
    }

    /**
     * Forwarded only to the current authManager. start replaces that manager outside local mode,
     * so call this after start for the new manager to receive it.
     */
    public DeviceManager setDeviceInfoChangeListener(DeviceInfoChangeListener deviceInfoListener) {
        this.deviceInfoListener = deviceInfoListener;
        authManager.setDeviceInfoChangeListener(this.deviceInfoListener);
        return this;
    }

    /**
     * 登录验证
     */
    public void login(final String userName, final String password, LoadListener<QvUser> listener) {
        // A plain login: isThirdParty is 0 and there is no account tag.
        loginWithTag(userName, password, 0, null, listener);
    }

    /**
     * The tag is written to a global before login is attempted, so it stays set even if login
     * fails. The login request itself runs inside the runWithLogin callback, with the extra
     * arguments shown.
     */
    public void loginWithTag(final String userName, final String password, final int isThirdParty, String thirdPartyAccountTag, LoadListener<QvUser> listener) {
        SDKVariates.thirdPartyAccountTag = thirdPartyAccountTag;
        runWithLogin(listener, new UserLoginCallback() {
            @Override
            public void onLoggedIn(QvUser user) {
                authManager.login(userName, password, isThirdParty, listener);
            }
        }, false, 0, 3);
    }

    /**
     * The listener is wrapped so that, when compat manager 2 is enabled, server messages are
     * merged with the compat source before reporting.
     */
    public void queryAlarmMessages(final String account, final int msgId, final int numLimit, final String beginTime, final String
            endTime, final String beginId, LoadListener<QvAlarmMsg> listener) {
        LoadListener<QvAlarmMsg> msgLoadListener = new LoadListener<QvAlarmMsg>() {
            @Override
            public void onResult(QvResult<QvAlarmMsg> data) {
                if (SDKVariates.getCompatManager2().isEnabled()) {
                    if (data.retSuccess()) {
                        // A not-logged-in result is replaced by an empty message list with max id
                        // "1", so the merge still runs and the compat messages are still returned.
                        // Other errors pass straight through.
                        SDKVariates.getCompatManager2().mergeAlarmMessages(account, msgId, numLimit, beginTime, endTime, beginId, data.getResult(), listener);
                    } else if (data.getCode() == UserSessionManager.ERROR_NOT_LOGGED_IN) {
                        QvAlarmMsg qvAlarmMessage = new QvAlarmMsg();
                        qvAlarmMessage.setList(new ArrayList<>());
                        qvAlarmMessage.setMaxId("1");
                        SDKVariates.getCompatManager2().mergeAlarmMessages(account, msgId, numLimit, beginTime,
                                endTime, beginId, qvAlarmMessage, listener);
                    } else {
                        listener.onResult(data);
                    }
                } else {
                    listener.onResult(data);
                }
            }
        };
        // The wrapper also receives runWithLogin's own results, so login failures go through the
        // same merge rules.
        runWithLogin(msgLoadListener, new UserLoginCallback() {
            @Override
            public void onLoggedIn(QvUser user) {
                alarmManager.queryAlarmMessages(account, msgId, numLimit, beginTime, endTime, beginId, msgLoadListener);
            }
        });
    }

    /**
     * Looks up the device first; lookup failures reach the listener as a result with a null value.
     */
    public void queryAlarmStatus(final String account, final Integer channel, LoadListener<QvAlarmStatus> listener) {
        withDeviceResult(account, listener, new DeviceCallback() {
            @Override
            public void handleDevice(QvDevice device, DeviceCallbackListener callbackListener) {
                // A device for which isLtDevice is true goes to compat manager 2 in no-login mode.
                // All other devices go to alarmManager by account with the share flag.
                if (device.isLtDevice() && SDKConfig.isNoLoginMode()) {
                    SDKVariates.getCompatManager2().queryAlarmStatus(device, device.isShareDevice(), channel, listener);
                } else {
                    alarmManager.queryAlarmStatus(account, device.isShareDevice(), channel, listener);
                }
            }
        });

    }

    /**
     * A null channel is passed on to both managers.
     */
    public void setAlarmStatus(String account, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        setAlarmStatusWithChannel(account, null, alarmStatus, listener);
    }

    /**
     * Uses the same routing as queryAlarmStatus, but reports only an int code.
     */
    public void setAlarmStatusWithChannel(final String account, final Integer channel, final QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        performOnDevice(account, listener, new DeviceCallback() {
            @Override
            public void handleDevice(QvDevice device, DeviceCallbackListener callbackListener) {
                if (device.isLtDevice() && SDKConfig.isNoLoginMode()) {
                    SDKVariates.getCompatManager2().setAlarmStatus(device, device.isShareDevice(), channel, alarmStatus, listener);
                } else {
                    alarmManager.setAlarmStatus(device, device.isShareDevice(), channel, alarmStatus, listener);
                }
            }
        });

    }

    /**
     * Ids are passed to alarmManager as given, once runWithLogin calls back.
     */
    public void deleteAlarmMessages(final List<String> ids, SimpleLoadListener listener) {
        runWithLogin(listener, new UserLoginCallback() {
            @Override
            public void onLoggedIn(QvUser user) {
                alarmManager.deleteAlarmMessages(ids, listener);
            }
        });
    }

    /**
     * With compat manager 2 enabled, records are split by cloud type and sent to two backends in
     * turn. Otherwise the whole list goes to the legacy path.
     */
    public void setAlarmRecordState(final int status, List<AlarmSetRecordStateReqContent.Record> records, final SimpleLoadListener
            listener) {
        if (SDKVariates.getCompatManager2().isEnabled()) {
            final List<AlarmSetRecordStateReqContent.Record> noCloudRecords = new ArrayList<>();
            // The caller's list is changed in place. For cloud types [1,3,3], records becomes [1]
            // and noCloudRecords becomes [3,3].
            ListIterator<AlarmSetRecordStateReqContent.Record> it = records.listIterator();
            while (it.hasNext()) {
                AlarmSetRecordStateReqContent.Record record = it.next();
                if (record.getCloudType() == 3) {
                    noCloudRecords.add(record);
                    it.remove();
                }
            }
            // When every record had cloud type 3, or the list was empty to begin with, only the
            // compat manager is called.
            if (records.isEmpty()) {
                SDKVariates.getCompatManager2().setAlarmRecordState(status, noCloudRecords, listener);
            } else {
                // The compat call runs only after the legacy call returns 0; a legacy error is
                // reported without it.
                setRecordStateLegacy(status, records, new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        if (code != 0) {
                            listener.onResult(code);
                        } else if (!noCloudRecords.isEmpty()) {
                            SDKVariates.getCompatManager2().setAlarmRecordState(status, noCloudRecords, listener);
                        } else {
                            listener.onResult(0);
                        }
                    }
                });
            }
        } else {
            // The list is sent unchanged when compat is disabled.
            setRecordStateLegacy(status, records, listener);
        }
    }

    /**
     * Sets record state through alarmManager under login. With compat enabled, a not-logged-in
     * code is mapped to 0, so that setAlarmRecordState goes on to the compat step.
     */
    private void setRecordStateLegacy(final int status, final List<AlarmSetRecordStateReqContent.Record> records, final SimpleLoadListener listener) {
        if (SDKVariates.getCompatManager2().isEnabled()) {
            final SimpleLoadListener simpleLoadListener = new SimpleLoadListener() {
                @Override
                public void onResult(int code) {
                    // -10014 也视为成功
                    if (code == 0 || code == UserSessionManager.ERROR_NOT_LOGGED_IN) {
                        listener.onResult(0);
                    } else {
                        listener.onResult(code);
                    }
                }
            };
            runWithLogin(simpleLoadListener, new UserLoginCallback() {
                @Override
                public void onLoggedIn(QvUser user) {
                    alarmManager.setRecordState(status, records, simpleLoadListener);
                }
            });
        } else {
            runWithLogin(listener, new UserLoginCallback() {
                @Override
                public void onLoggedIn(QvUser user) {
                    alarmManager.setRecordState(status, records, listener);
                }
            });
        }
    }

    /**
     * An empty device type is passed to bindDevice.
     */
    public void addCloudDevice(String umid, String nickname, String domains, LoadListener<QvDevice> listener) {
        addCloudDeviceWithType(umid, nickname, domains, "", listener);
    }

    /**
     * On code 0 the returned device is marked with cloud type 1 and saved to DeviceCache before
     * the listener runs, so getDevice finds it inside the callback. Code 0 is expected to come
     * with a non-null result.
     */
    public void addCloudDeviceWithType(final String umid, String nickname, String domains, String deviceType, final LoadListener<QvDevice> listener) {
        authManager.bindDevice(umid, nickname, domains, deviceType, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> data) {
                if (data.getCode() == 0) {
                    QvDevice sdkDevice = data.getResult();
                    sdkDevice.setCloudType(1);
                    DeviceCache.saveDevice(sdkDevice);
                }
                listener.onResult(data);
            }
        });
    }

    /**
     * Builds the list from three sources: cached devices, in no-login mode the stored beans for
     * the queried types, and the server list when the fetch succeeded. The assembled list replaces
     * data's result.
     */
    public void refreshDeviceList(final LoadListener<List<QvDevice>> listener) {
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            DeviceStatusManager.getInstance().startCheck(5);
        }

        loadDevicesWithAttachments(new LoadListener<List<QvDevice>>() {
            @Override
            public void onResult(QvResult<List<QvDevice>> data) {
                // Every cached device is saved again before the stored and server entries are
                // appended.
                List<QvDevice> sdkDevices = getDeviceList();
                for (QvDevice device : sdkDevices) {
                    DeviceCache.saveDevice(device);
                }
                if (SDKConfig.isNoLoginMode()) {
                    // Each stored bean is converted, added to the result and saved to DeviceCache,
                    // but only when the fetch returned either success or the not-logged-in code.
                    List<QvDeviceBean> deviceBeans = QvDeviceBean_Table.queryList(1, 2, 3);
                    // 免注册登录模式下, 错误码 -10014 也视为获取设备列表成功
                    if (!deviceBeans.isEmpty() && (data.getCode() == UserSessionManager.ERROR_NOT_LOGGED_IN || data.retSuccess())) {
                        data.setCode(0);
                        for (QvDeviceBean bean : deviceBeans) {
                            QvDevice sdkDevice = bean.toQvDevice();
                            sdkDevices.add(sdkDevice);
                            DeviceCache.saveDevice(sdkDevice);
                        }
                    }

                }
                // Server devices are appended after the cached and stored entries.
                if(data.retSuccess() && data.getResult() != null){
                    sdkDevices.addAll(data.getResult());
                }
                // Attachment info is generated only for devices that lack it. Any device that ends
                // up with attachment info has its channel list cleared.
                if (SDKConfig.SUB_DEVICE_ALL) {
                    for (QvDevice device : sdkDevices) {
                        if (device.getQvDeviceAttachmentInfo() == null) {
                            device.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device));
                        }
                        if (device.getQvDeviceAttachmentInfo() != null) {
                            device.setChannelList(null);
                        }
                    }
                }

                data.setResult(sdkDevices);
                // Reported through notifyResult rather than listener.onResult directly.
                notifyResult(listener, data);
            }
        });
    }

    /**
     * 解绑设备
     */
    public void unbindDevice(String deviceUmid, SimpleLoadListener listener) {
        // Forwarded by id, with no device lookup and no login wrapper.
        authManager.unbindDeviceById(deviceUmid, listener);

    }

    /**
     * 修改设备名称
     */
    public void updateDeviceName(String deviceUmid, final String devName, SimpleLoadListener listener) {
        // Local-mode devices, and in no-login mode those where isHsDevice or isLtDevice is true,
        // are renamed without a server call. An Lt device first goes through compat manager 2 and
        // is renamed locally only on 0; others are renamed at once and report 0. All remaining
        // devices go to authManager.modifyDevice, and the name is not changed locally in that
        // path.
        DeviceCallback deviceCallback = new DeviceCallback() {
            @Override
            public void handleDevice(final QvDevice device, DeviceCallbackListener callbackListener) {
                if (device.isLocalMode() || (SDKConfig.isNoLoginMode() && (device.isHsDevice() || device.isLtDevice()))) {
                    if (device.isLtDevice()) {
                        SDKVariates.getCompatManager2().updateDeviceName(device, devName, new SimpleLoadListener() {
                            @Override
                            public void onResult(int ret) {
                                if (ret == 0) {
                                    applyDeviceName(device, devName);
                                }
                                listener.onResult(ret);
                            }
                        });
                    } else {
                        applyDeviceName(device, devName);
                        listener.onResult(0);
                    }
                } else {
                    authManager.modifyDevice(deviceUmid, devName, device.isShareDevice(),
                            device.getDeviceCloudTypeInfo(), listener);
                }
            }
        };
        performOnDevice(deviceUmid, listener, deviceCallback);

    }

    /**
     * Updates the in-memory device and, if a stored bean matches, its row. With no bean, only
     * memory changes.
     */
    private void applyDeviceName(QvDevice device, String devName) {
        device.setDevName(devName);
        QvDeviceBean qvDeviceBean = QvDeviceBean_Table.query(device);
        if (qvDeviceBean != null) {
            qvDeviceBean.setName(devName);
            qvDeviceBean.update();
        }
    }

    /**
     * Reads the ability straight off the device; a null device throws.
     */
    public QvDeviceAbility getDeviceAbility(QvDevice device) {
        return device.getQvDeviceAbility();
    }

    /**
     * umid and cloudType are used as parallel lists, one entry per device, as built in
     * loadDevicesWithAttachments.
     */
    public void queryAttachmentInfo(final List<String> umid, final List<Integer> cloudType, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        runWithLogin(listener, new UserLoginCallback() {
            @Override
            public void onLoggedIn(QvUser user) {
                authManager.getSubDeviceList(umid, cloudType, listener);
            }
        });
    }

    /**
     * A channel count of 0 or less becomes 1 before either path; for example, 0 becomes 1.
     */
    public void addDevice(final QvDevice device, final SimpleLoadListener listener) {
        if (device.getChannelNum() <= 0) {
            device.setChannelNum(1);
        }
        // In no-login mode the stored bean, looked up by umid and type 1, is updated
        // synchronously. A missing bean reports -1, and a found one also updates the cache and
        // notifies the info listener before reporting 0.
        if (SDKConfig.isNoLoginMode()) {
            QvDeviceBean qvDeviceBean = QvDeviceBean_Table.query(device.getUmid(), 1);
            if (qvDeviceBean == null) {
                LogUtil.e("not found device: " + device.getUmid());
                listener.onResult(-1);
            } else {
                qvDeviceBean.setModel(device.getModel());
                qvDeviceBean.setAbilityInfo(device.getTransparentBasedata());
                qvDeviceBean.setUserName(device.getUsername());
                qvDeviceBean.setPassword(device.getPassword());
                qvDeviceBean.setChannelNum(device.getChannelNum());
                qvDeviceBean.update();
                updateSdkDevice(device);
                notifyDeviceInfoChanged(device);
                listener.onResult(0);
            }
        } else {
            // The logged-in path updates the cache only on 0 and does not call
            // notifyDeviceInfoChanged.
            runWithLogin(listener, new UserLoginCallback() {
                @Override
                public void onLoggedIn(QvUser user) {
                    authManager.updateDevice(device, new SimpleLoadListener() {
                        @Override
                        public void onResult(int ret) {
                            if (ret == 0) {
                                updateSdkDevice(device);
                            }
                            listener.onResult(ret);
                        }
                    });

                }
            }, 0);
        }
    }

    /**
     * Local-mode devices connect by ip and port. An Hs device uses the username and that channel's
     * sub-device password; any other device uses its auth code. An unknown or non-local device is
     * opened by umid and channel.
     */
    public QvPlayerCore createPlayer(String devUmid, int channel) {
        QvPlayerCore qvPlayerCore = null;
        QvDevice device = getDevice(devUmid);
        if (device != null && device.isLocalMode()) {
            if (device.isHsDevice()) {
                qvPlayerCore = new QvPlayerCore(device.getUmid(), device.getIp(), device.getUsername(),
                        device.getSubDevicePassword(channel), device.getPort(), device.getCgiPort(), channel);
            } else {
                qvPlayerCore = new QvPlayerCore(device.getUmid(), device.getIp(), device.getAuthCode(), device.getPort(),
                        device.getCgiPort(), channel);
            }
        } else {
            qvPlayerCore = new QvPlayerCore(devUmid, channel);
        }
        // An unknown umid gets a player with no credentials, PTZ protocol or cloud type set.
        if (device != null) {
            int ptzType;
            // PTZ type: Hs devices get 3, protocol type 1 gets 2, and anything else gets 1. Hs
            // devices also turn off pre-connected talk and data encryption.
            if (device.isHsDevice()) {
                qvPlayerCore.setPreConnectTalkConnect(false);
                ptzType = 3;
            } else {
                ptzType = device.getProtocolType() == 1 ? 2 : 1;
            }
            qvPlayerCore.setUserName(device.getUsername());
            qvPlayerCore.setPassword(device.getSubDevicePassword(channel));
            qvPlayerCore.setPtzProtocol(ptzType);
            qvPlayerCore.setCloudType(device.getCloudType());
            qvPlayerCore.setIsEncryptData(!device.isHsDevice());
        }
        return qvPlayerCore;
    }

    /**
     * 创建请求播放对象
     *
     * @param umid 设备UMID
     */
    public QvPlayerCore createPlayer(String umid) {
        // Defaults to channel 1.
        return createPlayer(umid, 1);
    }

    /**
     * Returns without waiting for re-initialization.
     */
    public DeviceManager setAuthMode(int mode) {
        setAuthMode(mode, null);
        return this;
    }

    /**
     * Switching to a new mode updates the login mode, restarts the down channel if it is running,
     * and tells compat manager 2.
     */
    public DeviceManager setAuthMode(int mode, @Nullable SimpleLoadListener initCallback) {
        LogUtil.i("setAuthMode: " + mode);

        // Re-applying the current mode calls the callback with 0 at once and restarts nothing.
        if (SDKConfig.getLoginMode() == mode) {
            if (initCallback != null) {
                initCallback.onResult(0);
            }
            return this;
        }
        SDKConfig.loginMode = mode;
        // The alarm cookie is cleared and the channel restarted only when the down channel is
        // already initialized.
        if (DownChannelManager.getInstance().isInit()) {
            CookieHelper.getInstance().clearAlarmCookie();
            DownChannelManager.getInstance().restart();
        }
        SDKVariates.getCompatManager2().setNoLoginMode(SDKConfig.isNoLoginMode(), null);
        if (initCallback != null) {
            // The callback fires 300 ms after QvCore's next init completion. This replaces the
            // listener initData installed, so that completion does not reach the one set through
            // setInitListener.
            QvCore.getInstance().setInitListener(new QvCore.InitListener() {
                @Override
                public void onComplete() {
                    QvCore.getInstance().setInitListener(null);
                    RxJavaUtils.Wait(300L, new RxJavaUtils.WaitCallBack() {
                        @Override
                        public void onWait() {
                            initCallback.onResult(0);
                        }
                    });
                }
            });
        }
        return this;
    }


    /**
     * Returns null until setAppInfo has been called.
     */
    public String getAppKey() {
        return appKey;
    }


    /**
     * Read on each network event, so it can be set before or after start.
     */
    public void setNetCallBack(NetUtil.CallBack callBack) {
        this.netCallBack = callBack;
    }

    /**
     * Uses an empty name and a fixed user name, and treats devSn as an auth code.
     */
    public void addDeviceWithPorts(String deviceUmid, String deviceIp, String devSn, int devPort, int cgiPort) {
        addDeviceWithAuth("", deviceUmid, deviceIp, "adminapp2", true, devSn, devPort, cgiPort);
    }


    /**
     * Creates a single-channel device with empty base data.
     */
    public void addDeviceWithAuth(String devName, String umid, String ip, String userName, boolean isAuthCode, String pwd, int streamPort, int cgiPort) {
        addDeviceFull(devName, umid, ip, userName, isAuthCode, pwd, streamPort, cgiPort, 1, "");
    }

    /**
     * Builds a local-mode device and saves it to DeviceCache, replacing any earlier device entry
     * for the umid as saveDevice does.
     */
    public void addDeviceFull(String devName, String umid, String ip, String userName, boolean isAuthCode, String pwd, int streamPort, int cgiPort, int channelNum, String basedata) {
        QvDevice device = new QvDevice();
        device.setDevName(devName);
        device.setUmid(umid);
        device.setIp(ip);
        device.setUsername(userName);
        // In auth-code mode the raw value is kept as the auth code, the stored password is its
        // SHA-256, the SHA-256 flag is set, and the cloud type is 1. Otherwise the plain password
        // is stored with cloud type 2.
        if (isAuthCode) {
            device.setAuthCode(pwd);
            pwd = QvEncrypt.sha256(pwd);
            device.setPasswordSHA256(1);
            device.setCloudType(1);
        } else {
            device.setCloudType(2);
        }
        device.setPassword(pwd);
        device.setPort(streamPort);
        device.setCgiPort(cgiPort);
        device.setChannelNum(channelNum);
        // Channels are numbered from 1 and named name:number, so "Cam" with 3 channels gives
        // "Cam:1", "Cam:2" and "Cam:3". A single-channel device gets no explicit list.
        if (channelNum > 1) {
            List<QvDevice.Channel> channelInfoList = new ArrayList<>(channelNum);
            for (int i = 1; i <= channelNum; i++) {
                String name = devName + ":" + i;
                channelInfoList.add(new QvDevice.Channel(i, name));
            }
            device.setChannelList(channelInfoList);
        }
        device.setTransparentBasedata(basedata);
        device.setLocalMode(true);
        DeviceCache.saveDevice(device);
    }

    /**
     * Overwrites the stored bean (type 5) and the cached device with sdkDevice's settings. When
     * the settings look changed, it also asks QvDeviceHelper to correct device parameters before
     * reporting.
     */
    public void updateDevice(QvDevice sdkDevice, boolean checkIfChanged, LoadListener<QvDevice> listener) {
        // A channel count of 0 or less becomes 1, the same as in addDevice.
        if (sdkDevice.getChannelNum() <= 0) {
            sdkDevice.setChannelNum(1);
        }
        QvDeviceBean qvDeviceBean = QvDeviceBean_Table.query(sdkDevice.getUmid(), 5);
        // With no stored bean, neither the bean nor the cache changes and the result is -10006.
        if (qvDeviceBean == null) {
            LogUtil.e("not found local ip device: " + sdkDevice.getUmid());
            if (listener != null) {
                listener.onResult(new QvResult<QvDevice>(-10006));
            }
            return;
        }
        // Computed before the bean is overwritten, because the comparison needs the old stored
        // values.
        boolean needCorrect = checkIfChanged && isDeviceInfoChanged(qvDeviceBean, sdkDevice);
        int cgiPort = sdkDevice.getHttpPort();
        int cgiPortSsl = sdkDevice.getHttpsPort();
        // Scheme 0 picks the HTTP port and any other scheme picks HTTPS; for example, scheme 0
        // with ports 80 and 443 gives 80.
        sdkDevice.setCgiPort(sdkDevice.getCgiScheme() == 0 ? cgiPort : cgiPortSsl);
        qvDeviceBean.setName(sdkDevice.getDevName());
        qvDeviceBean.setUserName(sdkDevice.getUsername());
        qvDeviceBean.setPassword(sdkDevice.getPassword());
        qvDeviceBean.setAuthCode(sdkDevice.getAuthCode());
        qvDeviceBean.setStreamPort(sdkDevice.getPort());
        qvDeviceBean.setCgiPort(sdkDevice.getCgiPort());
        // Both raw ports are stored so that the next isDeviceInfoChanged can compare them.
        qvDeviceBean.setIntValue1(cgiPort);
        qvDeviceBean.setIntValue2(cgiPortSsl);
        qvDeviceBean.setChannelNum(sdkDevice.getChannelNum());
        qvDeviceBean.setAbilityInfo(sdkDevice.getTransparentBasedata());
        // The bean is saved before the cache lookup, so a missing cache entry still leaves the
        // bean updated while -10006 is reported.
        qvDeviceBean.update();
        QvDevice existDevice = DeviceCache.getDevice(sdkDevice.getUmid());
        if (existDevice == null) {
            if (listener != null) {
                listener.onResult(new QvResult<QvDevice>(-10006));
            }
            return;
        }
        existDevice.setDevName(sdkDevice.getDevName());
        existDevice.setUsername(sdkDevice.getUsername());
        existDevice.setPassword(sdkDevice.getPassword());
        existDevice.setAuthCode(sdkDevice.getAuthCode());
        existDevice.setPort(sdkDevice.getPort());
        existDevice.setCgiPort(sdkDevice.getCgiPort());
        existDevice.setHttpPort(sdkDevice.getHttpPort());
        existDevice.setHttpsPort(sdkDevice.getHttpsPort());
        existDevice.setChannelNum(sdkDevice.getChannelNum());
        // The channel list is rebuilt from the new count, then cleared when SUB_DEVICE_ALL
        // produces attachment info.
        existDevice.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(existDevice));
        if (SDKConfig.SUB_DEVICE_ALL) {
            existDevice.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(existDevice));
            if (existDevice.getQvDeviceAttachmentInfo() != null) {
                existDevice.setChannelList(null);
            }
        }

        if (needCorrect) {
            // The listener gets the cached device whatever the correction result is.
            QvDeviceHelper.getInstance().correctDeviceParam(existDevice, new LoadListener<QvDevice>() {
                @Override
                public void onResult(QvResult<QvDevice> data) {
                    if (listener != null) {
                        listener.onResult(new QvResult<QvDevice>(existDevice));
                    }
                }
            });
        } else {
            // Clears the checked mark for this device when no correction is run.
            SDKVariates.removeCheckedDevUid(sdkDevice.getUmid());
            if (listener != null) {
                listener.onResult(new QvResult<>(existDevice));
            }
        }
    }

    /**
     * True when the new data lacks base data, has CGI scheme -1 or CGI type 0, or differs from the
     * stored bean in user name, password, stream port, HTTP port or HTTPS port.
     */
    private boolean isDeviceInfoChanged(QvDeviceBean original, QvDevice newOne) {
        return TextUtils.isEmpty(newOne.getTransparentBasedata()) ||
                newOne.getCgiScheme() == -1 ||
                newOne.getCgiType() == 0 ||
                !original.getUserName().equals(newOne.getUsername()) ||
                !original.getPassword().equals(newOne.getPassword()) ||
                original.getStreamPort() != newOne.getPort() ||
                original.getIntValue1() != newOne.getHttpPort() ||
                original.getIntValue2() != newOne.getHttpsPort();
    }

    /**
     * Logs in with the credentials saved for no-login mode. With no saved user name it reports 0
     * without logging in; otherwise it reports the login's code.
     */
    public void loginWithSavedAccount(SimpleLoadListener listener) {
        runWithLogin(listener, new UserLoginCallback() {
            @Override
            public void onLoggedIn(QvUser user) {
                String userName = SpUtil.getInstance().getNoLoginUserName();
                String password = SpUtil.getInstance().getNoLoginPassword();
                if (TextUtils.isEmpty(userName)) {
                    listener.onResult(0);
                } else {
                    authManager.login(userName, password, 0, new LoadListener<QvUser>() {
                        @Override
                        public void onResult(QvResult<QvUser> data) {
                            LogUtil.i("no login ret = " + data.getCode());
                            listener.onResult(data.getCode());
                        }
                    });
                }
            }
        }, false, 1);
    }


    /**
     * Binds one network callback for the process, which resets ports when the network comes back
     * and clears them when it drops.
     */
    private void watchNetwork(Context context) {
        // A non-null value means the callback is already bound, so repeated calls return here.
        if (netAvailable != null) {
            return;
        }
        // Starting at true means a first "available" event does not trigger a port server reset.
        netAvailable = true;
        LogUtil.i("setNetworkWatch");
        NetUtil.bindNetState(context, new NetUtil.CallBack() {

            @Override
            public void isAvailable(final boolean isAvailable) {
                LogUtil.i("network state: " + isAvailable);
                if (isAvailable) {
                    // Only a change from unavailable to available resets the port server and
                    // starts a LAN check, posted through RxJavaUtils.Wait with no delay.
                    if (!netAvailable) {
                        RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                            @Override
                            public void onWait() {
                                LogUtil.i("ResetNetPortServer");
                                QvJniApi.ResetNetPortServer();
                                if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                                    DeviceStatusManager.getInstance().startCheck(8);
                                }
                            }
                        });
                    }
                    netAvailable = true;
                } else {
                    // Ports are deleted only when the P2P manager reports version 1, but they are
                    // cleared on every loss; a P2P manager must be set through setP2PManager
                    // before this runs.
                    netAvailable = false;
                    if (SDKVariates.getP2PManager().getVersion() == 1) {
                        NetworkPortUtil.deleteAllPort();
                    }
                    NetworkPortUtil.clearAllPort();
                }
                // Runs for every event, whether available or not, before the outer callback is
                // forwarded.
                SDKVariates.clearCheckedIpDevUidList();
                if (netCallBack != null) {
                    netCallBack.isAvailable(isAvailable);
                }
            }
        });
    }

    /**
     * Adapts withDeviceResult to an int code. Its listener is called only on lookup failure; on
     * success the callback reports through its own listener.
     */
    private void performOnDevice(String deviceUmid, SimpleLoadListener listener, DeviceCallback deviceCallback) {
        withDeviceResult(deviceUmid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                listener.onResult(result.getCode());
            }
        }, deviceCallback);
    }

    /**
     * Looks up the device. Code 0 with a device runs the callback, code 0 with no device reports
     * -10006, and any other code is passed on with a null result.
     */
    private <T> void withDeviceResult(String deviceUmid, final LoadListener<T> listener, final DeviceCallback deviceCallback) {
        findDevice(deviceUmid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() == 0) {
                    QvDevice device = result.getResult();
                    if (device == null) {
                        listener.onResult(new QvResult<T>(-10006, null));
                    } else {
                        // The listener passed to the callback does nothing and returns a count of
                        // 0, so callbacks must report through the listener they captured.
                        deviceCallback.handleDevice(device, new DeviceCallbackListener() {
                            @Override
                            public void onResult(int i) {

                            }

                            @Override
                            public int getCount() {
                                return 0;
                            }
                        });
                    }
                } else {
                    listener.onResult(new QvResult<T>(result.getCode(), null));
                }
            }
        });
    }

}
