/*
 * Implements the account and device operations of AuthManager as a lazily created singleton that
 * turns each call into a request through the shared CloudRequestManager and reports back through
 * LoadListener callbacks. Login hashes the password, clears any earlier user and records the
 * outcome in UserSessionManager before calling the listener. Binding either sends a bind request
 * directly or, in no-login mode with no stored account name, goes through FreeRegisterCallback and
 * FreeRegisterLoginCallback, which register, fill the device and log in before answering. Device
 * search runs two LAN searches in parallel and joins their results, and sub-device queries finish
 * through SubDeviceListCallback.
 */
package app.device.control;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;

import app.device.DeviceManager;
import app.device.DeviceRxUtils;
import app.device.UserSessionManager;
import app.device.auth.AuthManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceRepositoryImpl implements AuthManager {

    /**
     * Taken once in the constructor; the account, device and bind methods all send their requests
     * through it.
     */
    CloudRequestManager requestManager;

    /**
     * The holder class is only initialised on the first call, so the instance is created lazily
     * and, by class-initialisation rules, exactly once even across threads.
     */
    public static DeviceRepositoryImpl getInstance() {
        return DeviceRepositoryImpl.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DeviceRepositoryImpl INSTANCE = new DeviceRepositoryImpl();
    }

    private DeviceRepositoryImpl() {
        this.requestManager = CloudRequestManager.getInstance();
    }

    /**
     * Builds a fresh user with an empty auth code and type 0, drops any user the request manager
     * still holds, then logs in; the outer listener is only called after UserSessionManager has
     * seen the result.
     */
    @Override
    public void login(final String account, String pwd, final int accountType, final LoadListener<QvUser> listener) {
        QvUser qvUser = new QvUser();
        qvUser.setAccount(account);
        // A 64-character value is taken as an already computed SHA-256 hex digest and sent as is;
        // anything else non-empty is hashed, so "abc" becomes its 64-character digest, while an
        // empty or null value passes through untouched.
        qvUser.setPwd(TextUtils.isEmpty(pwd) || pwd.length() == 64 ? pwd : QvEncrypt.sha256(pwd));
        qvUser.setAuthCode("");
        qvUser.setType(0);
        QvUser currentUser = requestManager.getUser();
        if (currentUser != null) {
            LogUtil.i("clear user: " + currentUser.getAccount());
            requestManager.clearUser();
        }

        requestManager.loginUser(qvUser, new LoadListener<QvUser>() {
            @Override
            public void onResult(QvResult<QvUser> result) {
                String mAccount = account;
                // For accountType 1 a successful login is recorded under the returned email, or
                // failing that the mobile number; otherwise, or on failure, under the account as
                // typed.
                if (result.retSuccess() && accountType == 1) {
                    QvUser qvUser = result.getResult();
                    if (!TextUtils.isEmpty(qvUser.getEmail())) {
                        mAccount = qvUser.getEmail();
                    } else if (!TextUtils.isEmpty(qvUser.getMobile())) {
                        mAccount = qvUser.getMobile();
                    }
                }
                UserSessionManager.getInstance().onLoginResult(mAccount, result);
                listener.onResult(result);
            }
        });

    }

    /**
     * Flags from SDKConfig go to the server as 1 or 0. On failure only the error code is passed
     * on; on success the raw response is turned into QvDevice objects by QvDeviceHelper.
     */
    @Override
    public void getDeviceList(final LoadListener<List<QvDevice>> listener) {
        requestManager.requestQuery(UserAuthRequestHelper.getDevList((SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0), (SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0))
                , false, DeviceListResp.class, listener, new LoadListener<DeviceListResp>() {
                    @Override
                    public void onResult(QvResult<DeviceListResp> result) {
                        if (!result.retSuccess()) {
                            listener.onResult(new QvResult<List<QvDevice>>(result.getCode()));
                            return;
                        }
                        List<QvDevice> qvDeviceList = QvDeviceHelper.getInstance().getDeviceList(result.getResult());
                        listener.onResult(new QvResult<>(qvDeviceList));
                    }
                });
    }

    @Override
    public void updateDevice(QvDevice qvDevice, SimpleLoadListener listener) {
        requestManager.requestSimple(UserAuthRequestHelper.updateHsDevice(qvDevice), listener);
    }

    @Override
    public void deleteDevice(QvDevice qvDevice, boolean isShareModel, SimpleLoadListener listener) {
        // Share-mode removal picks its request by mode: no-login unbinding by umid, a device-list
        // request when SDKVariates reports a compatible device, and otherwise a umid-list request;
        // owned devices are unbound instead.
        if (isShareModel) {
            if (SDKConfig.isNoLoginMode()) {
                requestManager.requestSimple(UserAuthRequestHelper.noLoginShareUnbind(qvDevice.getUmid()), listener);
            } else if (SDKVariates.isCompatDevice()) {
                List<QvDevice> devices = new ArrayList<>(1);
                devices.add(qvDevice);
                requestManager.requestSimple(UserAuthRequestHelper.friendDeleteDevice(devices), listener);
            } else {
                List<String> umids = new ArrayList<>();
                umids.add(qvDevice.getUmid());
                requestManager.requestSimple(UserAuthRequestHelper.friendDelDevice(umids), listener);
            }
        } else {
            requestManager.requestSimple(UserAuthRequestHelper.getDevUnbindReqBody(qvDevice), listener);
        }
    }

    @Override
    public void modifyDevice(String umid, String deviceName, boolean isShareModel, Integer groupId, SimpleLoadListener listener) {
        // Shared devices only get their memo changed and owned devices their name; both requests
        // carry the optional group id.
        if (isShareModel) {
            requestManager.requestSimple(UserAuthRequestHelper.deviceModifyMemo(umid, groupId, deviceName), listener);
        } else {
            requestManager.requestSimple(UserAuthRequestHelper.deviceModifyName(umid, deviceName, groupId), listener);
        }
    }

    /**
     * Runs the native LAN search and the compat manager's search on IO threads and zips them, so
     * the listener gets one combined list only after both have emitted; the native results come
     * first, then the entries built from QvLanSearchInfo.
     */
    @Override
    public void searchDevices(final LoadListener<List<QvDevice>> listener) {
        Observable<List<QvDevice>> observableHS = Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                List<QvDevice> qvDevices = QvJniApi.getLanSearchDevices();
                emitter.onNext(qvDevices);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        Observable<List<QvDevice>> observableRTK = Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                SDKVariates.getCompatManager2().searchLanDevices(new LoadListener<List<QvLanSearchInfo>>() {
                    @Override
                    public void onResult(QvResult<List<QvLanSearchInfo>> result) {
                        // Each found entry becomes a bare QvDevice holding only its uid as umid,
                        // its IP info and its cloud type.
                        List<QvDevice> devices = new ArrayList<>(result.getResult().size());
                        for (QvLanSearchInfo info : result.getResult()) {
                            QvDevice device = new QvDevice();
                            device.setUmid(info.getUid());
                            device.setIp(info.getIpInfo());
                            device.setCloudType(info.getCloudType());
                            devices.add(device);
                        }
                        emitter.onNext(devices);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());

        // zip pairs the single emission of each source, so a search that never emits holds back
        // the whole result.
        Observable<List<QvDevice>> observable = Observable.zip(observableHS, observableRTK, new BiFunction<List<QvDevice>, List<QvDevice>, List<QvDevice>>() {
            @Override
            public List<QvDevice> apply(@NonNull List<QvDevice> qvDevices, @NonNull List<QvDevice> qvDevices2) throws Exception {
                qvDevices.addAll(qvDevices2);
                return qvDevices;
            }
        });

        DeviceRxUtils.subscribe(listener, observable);
    }

    @Override
    public void bindDevice(String umid, String deviceName, String authCode, String cloudType, final LoadListener<QvDevice> listener) {
        final QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(umid);
        qvDevice.setDevName(deviceName);
        // The device password is encoded before sending, and typeOfPwdEncrypted 1 marks it as
        // encoded.
        qvDevice.setAuthCode(QvEncrypt.EncodeDevicePassword(authCode));
        qvDevice.setTypeOfPwdEncrypted(1);

        // In no-login mode without a stored account, register a free account first
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            // A random UUID becomes the free account's password: the server gets its SHA-256,
            // while FreeRegisterCallback keeps the plain UUID, which login later hashes the same
            // way because it is 36 characters long, not 64.
            final String password = UUID.randomUUID().toString();
            UpChannelManager.Task reqTask = requestManager.createTask(UserAuthRequestHelper.getUserFreeRegisterReqBody(qvDevice,
                    QvEncrypt.sha256(password)), UserFreeRegisterResp.class, listener,
                    new FreeRegisterCallback(this, password, qvDevice, listener));
            // The registration runs before any account exists, so it must not require login, and
            // it is sent for the current group.
            reqTask.setNeedLogin(false);
            reqTask.setNeedUseCurrentGroup(true);
            requestManager.executeTask(reqTask);
        } else {
            LoadListener<DevBindResp> bindListener = new LoadListener<DevBindResp>() {
                @Override
                public void onResult(QvResult<DevBindResp> result) {
                    // The bind response fills the device with its credentials, type, model and
                    // channel count before the caller receives it.
                    DevBindResp.Content content = result.getResult().getContent();
                    fillDeviceInfo(qvDevice, content.getDynamicPwd(), content.getPwdExpired(), content.getDataEncodeKey(), content.getIsDefaultOutAuthcode(),
                            content.getDefaultOutAuthCode(), content.getTransparentBasedata(), content.getAuthCode(), content.getType(), content.getModel(), content.getChannelNum());
                    listener.onResult(new QvResult<>(qvDevice));
                }
            };
            // Without a cloud type the older bind request body is used; with one, the JSON
            // bindDeviceV2 request that carries it.
            if (TextUtils.isEmpty(cloudType)) {
                requestManager.request(UserAuthRequestHelper.getBindDeviceReqBody(qvDevice), DevBindResp.class, listener, bindListener);
            } else {
                requestManager.request(UserAuthJsonRequestHelper.bindDeviceV2(qvDevice, cloudType), DevBindResp.class, listener, bindListener);
            }
        }
    }

    /**
     * Shared by the direct bind path and FreeRegisterCallback to copy a bind or register response
     * into the device.
     */
    final void fillDeviceInfo(QvDevice qvDevice, String password, String pwdExpired, String dataEncodeKey,
                                int isDefaultOutAuthCode, String defaultAuthCode, String transparentBaseData,
                                String pwd, String type, String model, String chNum) {
        qvDevice.setPassword(password);
        qvDevice.setPwdExpiredTime(pwdExpired);
        qvDevice.setDataEncodeKey(dataEncodeKey);
        qvDevice.setIsDefaultOutAuthcode(isDefaultOutAuthCode);
        qvDevice.setDefaultOutAuthcode(defaultAuthCode);
        qvDevice.setTransparentBasedata(transparentBaseData);
        qvDevice.setAuthCode(pwd);
        qvDevice.setType(type);
        qvDevice.setModel(model);

        // Channel count falls back to 1: null or empty stays 1, "4" gives 4, and an unparsable "x"
        // is logged and stays 1.
        int channelNum = 1;
        if (!TextUtils.isEmpty(chNum)) {
            try {
                channelNum = Integer.parseInt(chNum);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        qvDevice.setChannelNum(channelNum);
        // Called last, after type, model and channel count are set on the device.
        QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
    }

    @Override
    public void setDeviceInfoChangeListener(DeviceManager.DeviceInfoChangeListener l) {
        requestManager.setOnDeviceInfoChangeListener(l);
    }

    @Override
    public void unbindDeviceById(String umid, SimpleLoadListener listener) {
        requestManager.unbindDevice(umid, listener);
    }

    /**
     * Asks for the sub-devices of the given umids and types, with the sub-share flag sent as 1 or
     * 0; the reply is converted and delivered on the main thread by SubDeviceListCallback.
     */
    @Override
    public void getSubDeviceList(List<String> umids, List<Integer> types, final LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        requestManager.requestQuery(UserAuthJsonRequestHelper.getSubDeviceList(umids,
                (SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0),
                types), false, GetSubDeviceListResp.class, listener, new SubDeviceListCallback(this, listener));
    }
}
