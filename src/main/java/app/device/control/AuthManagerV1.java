/*
 * Carries out sign-in and the device list, bind, unbind, rename and LAN search through
 * CloudRequestManager's shared instance, turning cloud answers into QvUser and QvDevice results
 * for the caller's listener. Sign-in first drops the old session and cloud devices, then reports
 * the result to UserSessionManager before the caller. Binding sends an encoded auth code and fills
 * the new device from the bind answer. Sub-device lists are always empty.
 */
package app.device.control;

import android.text.TextUtils;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.device.DeviceManager;
import app.device.DeviceRxUtils;
import app.device.UserSessionManager;
import app.device.auth.AuthManager;

import io.reactivex.Observable;

/**
 * The first form of the account and device manager: the plain cloud requests only, without the
 * no-login account, shared-device forms, the other cloud's devices or sub-device info.
 */
public class AuthManagerV1 implements AuthManager {

    /**
     * This is the same CloudRequestManager singleton the rest of the app uses, so the session and
     * the device-info listener are shared with it.
     */
    private final CloudRequestManager requestManager = CloudRequestManager.getInstance();

    private static class SingletonHolder {
        private static final AuthManagerV1 INSTANCE = new AuthManagerV1();
    }

    public static AuthManagerV1 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AuthManagerV1() {
    }

    @Override
    public void login(final String account, String pwd, int accountType, final LoadListener<QvUser> listener) {
        QvUser qvUser = new QvUser();
        qvUser.setAccount(account);
        // Example: an 8-character "secret12" is sent as QvEncrypt.sha256("secret12"), while any
        // string of exactly 64 characters, hashed or not, is sent unchanged; null or empty also
        // passes through.
        qvUser.setPwd(TextUtils.isEmpty(pwd) || pwd.length() == 64 ? pwd : QvEncrypt.sha256(pwd));
        qvUser.setAuthCode("");
        qvUser.setType(0);
        // Clearing comes before sign-in, so even a failed attempt leaves no previous session and
        // no cloud devices in the cache.
        requestManager.clearUser();
        requestManager.loginUser(qvUser, new LoadListener<QvUser>() {
            @Override
            public void onResult(QvResult<QvUser> result) {
                // UserSessionManager is told first and the caller second, on every result
                // including failures.
                UserSessionManager.getInstance().onLoginResult(account, result);
                listener.onResult(result);
            }
        });
    }

    @Override
    public void getDeviceList(final LoadListener<List<QvDevice>> listener) {
        // Page arguments are 0, 0 and useCache is false; the inner listener gets every answer, so
        // it checks success itself and passes on a failure's code with no list.
        requestManager.requestQuery(UserAuthRequestHelper.getDevList(0, 0), false, DeviceListResp.class, listener,
                new LoadListener<DeviceListResp>() {
                    @Override
                    public void onResult(QvResult<DeviceListResp> result) {
                        if (!result.retSuccess()) {
                            listener.onResult(new QvResult<List<QvDevice>>(result.getCode()));
                            return;
                        }
                        listener.onResult(new QvResult<>(QvDeviceHelper.getInstance().getDeviceList(result.getResult())));
                    }
                });
    }

    @Override
    public void updateDevice(QvDevice qvDevice, SimpleLoadListener listener) {
        requestManager.requestSimple(UserAuthRequestHelper.updateHsDevice(qvDevice), listener);
    }

    @Override
    public void deleteDevice(QvDevice qvDevice, boolean isShareModel, SimpleLoadListener listener) {
        // Share-model devices are removed from the friend share list by umid, and owned ones are
        // unbound; neither path touches DeviceCache, unlike unbindDeviceById.
        if (isShareModel) {
            requestManager.requestSimple(UserAuthRequestHelper.friendDelDevice(Collections.singletonList(qvDevice.getUmid())),
                    listener);
        } else {
            requestManager.requestSimple(UserAuthRequestHelper.getDevUnbindReqBody(qvDevice), listener);
        }
    }

    @Override
    public void modifyDevice(String umid, String deviceName, boolean isShareModel, Integer groupId,
                             SimpleLoadListener listener) {
        requestManager.requestSimple(UserAuthRequestHelper.deviceModifyName(umid, deviceName, groupId), listener);
    }

    /** The devices of this maker on the phone's LAN. */
    @Override
    public void searchDevices(LoadListener<List<QvDevice>> listener) {
        // The LAN search list is copied into a new ArrayList inside the callable, so the listener
        // gets its own list; fromCallable defers the search until subscription.
        DeviceRxUtils.subscribe(listener, Observable.fromCallable(new Callable<List<QvDevice>>() {
            @Override
            public List<QvDevice> call() {
                return new ArrayList<>(QvDeviceCore.getInstance().getLanSearchDevices());
            }
        }));
    }

    @Override
    public void bindDevice(String umid, String deviceName, String authCode, String cloudType,
                           final LoadListener<QvDevice> listener) {
        // The device is built locally from the umid, the name and the auth code encoded by
        // QvEncrypt, with typeOfPwdEncrypted set to 1 alongside that encoding.
        final QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(umid);
        qvDevice.setDevName(deviceName);
        qvDevice.setAuthCode(QvEncrypt.EncodeDevicePassword(authCode));
        qvDevice.setTypeOfPwdEncrypted(1);
        requestManager.request(UserAuthRequestHelper.getBindDeviceReqBody(qvDevice), DevBindResp.class, listener,
                new LoadListener<DevBindResp>() {
                    @Override
                    public void onResult(QvResult<DevBindResp> result) {
                        // Dynamic password, keys, type, model and channel count from the bind
                        // answer are copied onto the same qvDevice, which is then handed to the
                        // listener.
                        DevBindResp.Content c = result.getResult().getContent();
                        DeviceRepositoryImpl.getInstance().fillDeviceInfo(qvDevice, c.getDynamicPwd(), c.getPwdExpired(),
                                c.getDataEncodeKey(), c.getIsDefaultOutAuthcode(), c.getDefaultOutAuthCode(),
                                c.getTransparentBasedata(), c.getAuthCode(), c.getType(), c.getModel(), c.getChannelNum());
                        listener.onResult(new QvResult<>(qvDevice));
                    }
                });
    }

    @Override
    public void setDeviceInfoChangeListener(DeviceManager.DeviceInfoChangeListener l) {
        requestManager.setOnDeviceInfoChangeListener(l);
    }

    @Override
    public void unbindDeviceById(String umid, SimpleLoadListener listener) {
        // Unlike deleteDevice, this path drops the device from DeviceCache when the cloud returns
        // 0.
        requestManager.unbindDevice(umid, listener);
    }

    /** The first form has no sub-device info: the devices have none. */
    @Override
    public void getSubDeviceList(List<String> umids, List<Integer> types,
                                 LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // Answers at once, on the calling thread, with code 0 and a new empty list, whatever umids
        // and types are given.
        listener.onResult(new QvResult<List<QvDeviceAttachmentInfo>>(0, new ArrayList<QvDeviceAttachmentInfo>()));
    }
}
