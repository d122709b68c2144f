/*
 * Parses scanned device setup text into DeviceAddInfo, builds and reads media file names that
 * carry a timestamp, an encoded camera id and encoded OSD bytes, binds devices to the cloud
 * account, and polls LAN search results to decide how a device can be reached. Cloud binding goes
 * through app.device.DeviceManager, and a success is written to the local store and DeviceList
 * through addOrUpdateDevice. Status reads all come from DeviceStatusManager, and the two polling
 * observables reset it and set a search mode before they start. The only mutable instance state is
 * checkingIps, which is guarded by the instance lock and allows one pending reachability probe per
 * IP.
 */
package app.device.add.impl;

import android.content.Context;
import android.text.TextUtils;

import lib.core.common.base.AppContext;
import app.module.util.codec.CidCodec;
import lib.core.common.util.DelayedTasks;
import app.util.Logger;
import app.common.util.OsdCodec;
import app.device.DeviceNetworkClient;
import app.module.lan.search.DeviceStatusManager;

import com.avidsen.easymatecam.R;
import com.google.gson.Gson;
import com.taltalia.core.QvCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceQrCodeV2;
import com.taltalia.qvfun.publico.support.AuthCodeHelper;
import com.taltalia.qvfun.publico.support.DeviceAddHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton reached through getInstance; the parsing and naming helpers are static
 * and need no instance.
 */
public class DeviceManager {

    /**
     * IPs that have a reachability probe in flight; created lazily and read or changed only while
     * holding this object's lock.
     */
    private Set<String> checkingIps;
    private DeviceManager(){}

    /**
     * Holder-class idiom: INSTANCE is built on the first getInstance call, and JVM class
     * initialization makes that thread-safe without locking.
     */
    private static class SingletonHolder{
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

    public static DeviceManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public boolean isLanAvailable(QvDeviceOnlineStatus status) {
        if(status == null) return false;
        if(status.getDirectMode() <=0) return false;
        if(!TextUtils.isEmpty(status.getLocalIp())
                && !status.getLocalIp().equals("0.0.0.0")){
            if(status.getStatus() == 1
                    || status.getStatus() == 2
                    || status.getStatus() == 4){
                return true;
            }
        }


        return false;
    }

    /**
     * Tries the JSON QR format first, then falls back to splitting on runs of whitespace and needs
     * at least four tokens: token 0 is the AP name, token 1 is both the AP password and the uid,
     * token 2 is the auth code and token 3 is the type. Extra tokens are ignored, so "a b c"
     * returns null and "a b c d e" ignores "e".
     */
    public static DeviceAddInfo parseDeviceAddInfo(String val) {

        if(val == null || val.length()==0) return null;

        DeviceAddInfo deviceAddInfo = parseQrCodeInfo(val);
        if(deviceAddInfo!=null) return deviceAddInfo;

        String[] strInfo = val.split("\\s+");
        System.out.println("num = " + strInfo.length);
        if(strInfo.length < 4){
            return null;
        }

        DeviceAddInfo info = new DeviceAddInfo();
        info.setApName(strInfo[0]);
        info.setApPassword(strInfo[1]);
        info.setUid(strInfo[1]);
        info.setAuthCode(strInfo[2]);
        info.setType(strInfo[3]);
        return info;
    }

    //解析二维码信息
    private static DeviceAddInfo parseQrCodeInfo(String val){
        if(TextUtils.isEmpty(val)) return null;

        DeviceQrCodeV2 info = null;
        Gson gson = new Gson();
        try{
             info = gson.fromJson(val, DeviceQrCodeV2.class);
            Logger.debug("v2 info: " + info.toString());
            if(TextUtils.isEmpty(info.getU())) info=null;
        }catch (Exception e){
            Logger.error(e);
            info = null;
        }

        if(info == null ) return null;

        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        deviceAddInfo.setApName(info.getA());
        deviceAddInfo.setApPassword(info.getU());
        deviceAddInfo.setUid(info.getU());
        deviceAddInfo.setAuthCode(info.getC());
        deviceAddInfo.setType(info.getM());
        Logger.debug("device add info: " + deviceAddInfo.toString());
        return deviceAddInfo;
    }

    /**
     * Reverses buildFileBaseName. It drops the extension, keeps the last path segment, splits on
     * underscores, decodes the text after "OSD" in the first token that decodes, and reads token 0
     * as the time. For "/x/1700000000000_cidK_OSDz.mp4" the tokens are [1700000000000, cidK,
     * OSDz]; "z" goes to OsdCodec.decode and the time becomes 1700000000000.
     */
    public static QvDeviceOsdInfo parseOsdInfo(String videoName){
        if(TextUtils.isEmpty(videoName)) return null;

        // Cuts from the last dot, so only the final extension is removed when the file name
        // contains a dot.
        if(videoName.contains(".")) videoName = videoName.substring(0, videoName.lastIndexOf("."));

        String[] str = videoName.split(File.separator);
        String[] strVideoInfo;
        if(str.length > 1) strVideoInfo = str[str.length-1].split("_");
        else strVideoInfo = videoName.split("_");

        byte[] data = null;
        for(String val: strVideoInfo){
            if(val.contains("OSD")){
                // A decode failure is swallowed and the loop moves on to the next token containing
                // "OSD"; break runs only after a successful decode.
                try{
                    int pos = val.indexOf("OSD");
                    String osdStr = val.substring(pos+3);
                    data = OsdCodec.decode(osdStr);
                    break;
                }catch (Exception e){
                }
            }
        }

        if(data==null) return null;

        QvDeviceOsdInfo qvDeviceOsdInfo = new QvDeviceOsdInfo(data);
        // The info is rejected when it holds no data after being built from the decoded bytes.
        if(qvDeviceOsdInfo.getData() == null) return null;

        // A non-numeric first token leaves the time unset, but the OSD info is still returned.
        try{
            Logger.debug("Time=" + strVideoInfo[0]);
            qvDeviceOsdInfo.setTime(Long.parseLong(strVideoInfo[0]));
        }catch (Exception e){
            Logger.error(e.toString());
        }

        return qvDeviceOsdInfo;
    }

    /**
     * Used after a successful cloud add, with the device the server returned and the name, auth
     * code and type from the add info.
     */
    private Device addDeviceFromInfo(QvDevice device, DeviceAddInfo info) {
        return addOrUpdateDevice(device, info.getName(), info.getAuthCode(), info.getType());
    }

    /**
     * Keyed by umid. A new device is saved. An existing one has its ability info reset and is
     * updated, unless it was stored with addType 4, in which case it is deleted and saved again.
     * Either way it ends with addType 1, marked bound to the server, and is passed to
     * DeviceList.deviceAdd.
     */
    public Device addOrUpdateDevice(QvDevice qvDevice, String name, String authC, String type) {
        boolean insertNew;
        Device device = DeviceList.getDevice(qvDevice.getUmid());
        if(device == null) {
            device = new Device();
            insertNew = true;
        }else {
            device.resetAbilityInfo();

            if (device.getAddType() == 4) {//之前局域网模式添加的，此时已经不是了，移除重新添加
                device.delete();
                insertNew = true;
            }else {
                insertNew = false;
            }
        }
        device.setCid(qvDevice.getUmid());
        device.setDeviceName(name);
        device.setAuthCode(authC);
        device.setType(type);
        device.setAddType(1);

        device.setBindToServer(true);
        device.setBingToSever(true);
        device.setTransparentBasedata(qvDevice.getTransparentBasedata());
        device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
        device.setDefaultOutAuthCode(qvDevice.getDefaultOutAuthcode());
        // A model of 0 from the server leaves any stored model unchanged.
        if(qvDevice.getDeviceModel() != 0){
            device.setDeviceModel(qvDevice.getDeviceModel());
        }

        if(insertNew){
            device.save();
        }else {
            device.update();
        }

        DeviceList.deviceAdd(device);

        return device;
    }

    /**
     * With OSD info and time 1700000000000 this gives "1700000000000_cid<encoded cid>_OSD<encoded
     * osd>.mp4", which parseOsdInfo can split back apart.
     */
    public static String buildVideoFileName(long time, QvDeviceOsdInfo qvDeviceOsdInfo, Device dev) {
        String name = buildFileBaseName(time, qvDeviceOsdInfo, dev) + ".mp4";
        Logger.debug("file name: " + name);
        return name;
    }

    /**
     * Without OSD info the OSD token is left out, so parseOsdInfo returns null for such names.
     */
    private static String buildFileBaseName(long time, QvDeviceOsdInfo qvDeviceOsdInfo, Device dev) {
        if(qvDeviceOsdInfo != null){
             return time +
                     "_cid" + CidCodec.encode(dev.getCid()) +
                     "_OSD" + OsdCodec.encode(qvDeviceOsdInfo.getData());
        }else {
            return time +"_cid" + CidCodec.encode(dev.getCid());
        }
    }

    /**
     * Has no time part, so every snapshot of the same device gets the same name.
     */
    public String buildSnapshotFileName(Device device) {
        return CidCodec.encodeForFile(device.getCid()) + ".jpg";
    }

    /**
     * Same base name as the video file, with a .jpg extension.
     */
    public static String buildSnapshotName(long time, QvDeviceOsdInfo info, Device dev) {
        String name = buildFileBaseName(time, info, dev) + ".jpg";
        Logger.debug("file name: "+ name);
        return name;
    }

    /**
     * Runs the sync without a listener, so its result is not reported.
     */
    public void syncDeviceTimeQuietly(Device device){
        syncDeviceTime(device, null);
    }

    /**
     * A null device reports ERROR_NO_DEVICE without any network call. The cloud path is used
     * unless the device is in local mode or has addType 4. On result 0 the needTimeSync flag is
     * cleared and saved only if it was set, so a device that needs no sync is not written.
     */
    public void syncDeviceTime(Device device, SimpleLoadListener listener){
        if(device == null ){
            if(listener != null) listener.onResult(DeviceNetworkClient.ERROR_NO_DEVICE);
            return;
        }
        Logger.debug("timeSync: " + device.getCid());
        boolean isCloud = !device.isLocalMode() && device.getAddType() != 4;
        DeviceNetworkClient.getInstance().syncTime(device.getCid(), isCloud, ret -> {
            if(ret==0 && device.isNeedTimeSync()) {
                device.setNeedTimeSync(false);
                device.update();
            }

            if(listener != null) listener.onResult(ret);
        });
    }

    /**
     * Resets the LAN search in mode 6, waits one second on an io thread, then reads the status up
     * to five times, one second apart, and stops early on status 3 or 4. In each round where
     * isLanAvailable holds, a probe is started; if it answers 0 or 401 it emits 1. After the loop,
     * status 3 or 4 emits 1 and anything else emits 0.
     */
    public Observable<Integer> checkDeviceOnline(String uid, String password){

        DeviceStatusManager.getInstance().reset();
        DeviceStatusManager.getInstance().setSearchMode(6);

        return Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).flatMap(aLong ->
            Observable.create(emitter -> {
                QvDeviceOnlineStatus status = null;
                final int count = 5;
                for (int i = 0; i< count; ++i){
                    if(emitter.isDisposed()) break;
                    status = getDeviceStatus(uid);
                    // getDeviceStatus returns a placeholder with status -1 instead of null when
                    // the device is unknown.
                    if(isOnlineStatus(status.getStatus())) break;

                    if(isLanAvailable(status)){
                        // checkLanConnectable drops a probe for an IP that already has one
                        // pending, so later rounds start no duplicate probe while the first is
                        // still running.
                        checkLanConnectable(status.getLocalIp(), password, ret -> {
                            if(emitter.isDisposed()) return;
                            // A 401 reply still shows that the device answered on the LAN, so it
                            // counts the same as 0.
                            if (ret == 0 || ret == 401) {
                                emitter.onNext(1);
                                emitter.onComplete();
                            }
                        });

                    }
                    // An interrupted sleep ends polling early, and the result is taken from the
                    // last status read.
                    try{
                        Thread.sleep(1000);
                    }catch (Exception e){
                        Logger.error(e.toString());
                        break;
                    }
                }

                // Once disposed, nothing more is emitted.
                if(emitter.isDisposed()) return;

                int ret;
                int status1 = status.getStatus();
                if(status1 == 4
                        || status1 == 3){
                        ret = 1;
                }else {
                    ret = 0;
                }

                emitter.onNext(ret);
                emitter.onComplete();
            }));
    }

    /**
     * Codes 3 and 4 count as online; code 4 also passes isLanAvailable.
     */
    public boolean isOnlineStatus(int status){
        return status == 3 || status == 4;
    }

    /**
     * Blocking call that can sleep for about a second, so it must run off the main thread.
     */
    public QvDeviceOnlineStatus getDeviceStatus(String uid) {
        return queryDeviceStatus(uid, true);
    }

    /**
     * On a cache miss it asks QvCore to query the uid, sleeps 500 ms and, when isLoop is true,
     * reads once more with isLoop false. Recursion is therefore at most one level deep, with about
     * 1000 ms of sleep in the worst case. A device that is still missing, or an interrupted sleep,
     * yields a new status with code -1.
     */
    private QvDeviceOnlineStatus queryDeviceStatus(String uid, boolean isLoop) {
        QvDeviceOnlineStatus status = DeviceStatusManager.getInstance().getStatus(uid);
        if (status != null) {
            Logger.debug("getDirectDeviceStatus: " + uid + " = " + status.getStatus());
        } else {//no find
            Logger.debug("getDirectDeviceStatus: no find uid");
            QvCore.getInstance().addQuery(uid);
            try {
                Thread.sleep(500);
                if(isLoop) return queryDeviceStatus(uid, false);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }

        if(status == null ) return new QvDeviceOnlineStatus(uid, -1);

        return status;
    }

    /**
     * Only success is reported; failures are shown to the user as a toast by promptAndBindDevice.
     */
    public interface BindCallback{
        void onSuccess();
    }

    /**
     * A device that is already bound succeeds at once. Otherwise the user is asked for an auth
     * code and one bind attempt is made with no retries. The activity is held weakly, so a closed
     * screen drops the outcome silently. On cancel, empty input or a failed bind the callback is
     * never called.
     */
    public void promptAndBindDevice(BaseActivity activity, Device device, BindCallback callback){
        if(device.isBindDevice()){
            callback.onSuccess();
            return;
        }
        final WeakReference<BaseActivity> f_activity = new WeakReference<>(activity);
        AuthCodeHelper.getInstance().promptAuthCode(f_activity.get(), new AuthCodeHelper.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onInput(String authCode) {
                if(TextUtils.isEmpty(authCode)) return;
                DeviceAddInfo info = new DeviceAddInfo(device.getCid(), authCode, device.getDeviceName());

                // The activity can be gone by the time the dialog returns, so it is checked again
                // before the progress dialog is shown.
                if(f_activity.get() == null) return;

                f_activity.get().showProgressDialog();
                bindDevice(info, false, result -> {
                    Logger.debug("bind ret:" + result.getCode());
                    if(f_activity.get() == null) return;
                    f_activity.get().dismissProgress();
                    if(result.retSuccess()){
                        callback.onSuccess();
                    }else {
                        String tips;
                        // Three server codes map to specific messages; any other code shows the
                        // generic failure text followed by the number, for example ": 100152009".
                        switch (result.getCode()){
                            case 100152002:
                                tips = f_activity.get().getString(R.string.key_sdk_device_bind_by_others);
                                break;
                            case 100152003:
                                tips = f_activity.get().getString(R.string.key_sdk_password_error);
                                break;
                            case 100152004:
                                tips = f_activity.get().getString(R.string.key_sdk_device_noexist);
                                break;
                            default:
                                tips = f_activity.get().getString(R.string.key_add_device_add_failure)
                                        + " : "+ result.getCode();
                                break;
                        }

                        f_activity.get().showToast(tips);
                    }
                });
            }
        });
    }

    /**
     * Holds no data and ignores its argument; success is carried by the QvResult that wraps it.
     */
    public static class BindResult{
        public BindResult(boolean ret){

        }
    }

    /**
     * Makes a single bind attempt. When the code is 100152003 it asks for the auth code again
     * through AuthCodeCallback, passing this manager, the add info, the context, the listener and
     * the first result. Any other code, success included, goes straight to the listener.
     */
    public void bindDeviceInteractive(Context context, DeviceAddInfo pDevice, LoadListener<BindResult> loadListener){
        getInstance().bindDevice(pDevice, false, result -> {
            if (result.getCode() == 100152003) {//设备密码错误
                AuthCodeHelper.getInstance().promptAuthCode(context,
                        new AuthCodeCallback(this, pDevice, context, loadListener, result));
            }else loadListener.onResult(result);
        });
    }

    /**
     * isLoop false means exactly one attempt; true allows four retries through
     * bindDeviceRetryable.
     */
    public void bindDevice(DeviceAddInfo info, boolean isLoop, LoadListener<BindResult> loadListener){
        bindDeviceRetryable(info, isLoop, loadListener, false);
    }

    public void bindDeviceRetryable(DeviceAddInfo info, boolean isLoop, LoadListener<BindResult> loadListener, boolean unbindNoExist){
        bindDeviceAttempts(info, isLoop ? 4 : 0, loadListener, unbindNoExist);
    }

    /**
     * An unnamed device is named after its type, or after its uid when the type is empty. On code
     * 0 the device is stored locally, or, when unbindNoExist is set and it was not already in
     * DeviceList, removed from the account again; the listener gets success in both cases. Codes
     * 100152003 and 100152005 schedule another attempt through DelayedTasks with delay argument 5
     * and retry minus 1, so retry 4 allows up to five attempts. Every other case reports the code.
     */
    public void bindDeviceAttempts(DeviceAddInfo info, int retry, LoadListener<BindResult> loadListener, boolean unbindNoExist){

        Logger.debug("bindDevice: "+ info.toString());

        if(TextUtils.isEmpty(info.getName())){
            String name = TextUtils.isEmpty(info.getType())? info.getUid() : info.getType();
            info.setName(name);
            Logger.debug("set device name: "+ name);
        }

        // This is a different class from the enclosing DeviceManager, and it performs the
        // server-side add and removal.
        app.device.DeviceManager.getInstance().addCloudDevice(info.getUid(), info.getName(), info.getAuthCode(), result -> {
            if (result.getCode() == 0) {
                boolean hasBeen = false;
                // Checked after the server add but before addDeviceFromInfo, so it shows whether
                // the device was already stored locally.
                if (DeviceList.getDevice(info.getUid()) != null) {
                    hasBeen = true;
                }

                if (unbindNoExist && !hasBeen) {//解绑定
                    Logger.debug("设备已解绑");
                    app.device.DeviceManager.getInstance().removeDevice(info.getUid(), new SimpleLoadListener() {
                        @Override
                        public void onResult(int ret) {
                            Logger.debug("解绑 结果：" + ret);
                        }
                    });
                } else {
                    addDeviceFromInfo(result.getResult(), info);
                }

                // Reported as success even after an unbind; the unbind result is only logged.
                loadListener.onResult(new QvResult<>(new BindResult(true)));
            } else if (retry > 0 && (result.getCode() == 100152003
                    || result.getCode() == 100152005)) {//重试绑定
                DelayedTasks.schedule(5, ()->{
                    bindDeviceAttempts(info, retry -1, loadListener, unbindNoExist);
                });
            } else loadListener.onResult(new QvResult<>(result.getCode()));
        });
    }

    /**
     * Probes port 443 with the given password. The IP is removed from the set under the lock
     * before the listener runs, so the listener can start a new probe for the same IP.
     */
    public synchronized void checkLanConnectable(String ip, String password, SimpleLoadListener loadListener) {
        Logger.debug("checkLanConnectAble: " + ip);

        // A second probe for the same IP while one is pending is dropped, and its listener is
        // never called.
        if(checkingIps == null) checkingIps = new HashSet<>();

        if(checkingIps.contains(ip)) {
            Logger.debug("query...");
            return;
        }

        // Added under the same lock as the contains check, so two threads cannot both start a
        // probe for one IP.
        checkingIps.add(ip);

        DeviceNetworkClient.getInstance().checkConnectable(ip, 443, password, ret -> {
            Logger.debug("ret = " + ret);
            synchronized (this) {
                checkingIps.remove(ip);
            }
            loadListener.onResult(ret);
        });
    }

    /**
     * Copies cached statuses onto the devices and sends all missing uids to QvCore in one batch;
     * those devices keep their old status until a later call. With an empty list or a full cache
     * no query is sent.
     */
    public void refreshDeviceStatuses(List<Device> list) {
        List<String> uids = new ArrayList<>();
        for (Device device: list){
            QvDeviceOnlineStatus status = DeviceStatusManager.getInstance().getStatus(device.getCid());
            if(status == null){
                uids.add(device.getCid());
            }else {
                device.setStatus(status);
            }
        }

        if(uids.size() < 1) return;

        QvCore.getInstance().addQueryList(uids);
    }

    /**
     * Looks only at the first TF card and sets the device's card id whenever one is listed. A
     * missing card, status 1, or any status other than 4 gives a message; status 4 gives used and
     * total divided by 1024 and labelled GB. For example, total 15000 and free 5000 gives
     * "9.77GB/14.65GB".
     */
    public static String getStorageStatusText(QvDeviceAllInfo qvDeviceAllInfo, Device device) {
        String storageStr = "";
        if(qvDeviceAllInfo.getTfCardInfoList() != null
                && qvDeviceAllInfo.getTfCardInfoList().size()!=0){
            QvDeviceAllInfo.Info info = qvDeviceAllInfo.getTfCardInfoList().get(0);
            device.setTfCardId(info.getId());
            if (!info.isExist()) {
                storageStr = AppContext.get().getString(R.string.key_device_manager_no_sd_card);
            } else if (info.getStatus()==1) {//未格式化
                storageStr = AppContext.get().getString(R.string.key_device_manager_format_sd_not_format);
            }else if(info.getStatus() !=4){//其它错误
                storageStr = AppContext.get().getString(R.string.key_device_manager_format_sd_card_error);
            } else {
                device.setTfCardId(info.getId());
                DecimalFormat df1 = new DecimalFormat("#.##");

                // Forcing '.' keeps locales that use a comma from producing text such as "9,77GB".
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                decimalFormatSymbols.setDecimalSeparator('.');
                df1.setDecimalFormatSymbols(decimalFormatSymbols);

                double total = info.getTotal()/1024.0;
                double used = (info.getTotal() - info.getFree())/1024.0;
                storageStr = df1.format(used) + "GB/" + df1.format(total) + "GB";
            }

        }else {
            Logger.debug("no storage");
            storageStr = AppContext.get().getString(R.string.key_device_manager_no_sd_card);
        }

        return storageStr;
    }

    /**
     * Switches the search to mode 150, clears the native LAN cache and resets statuses, then polls
     * every 2 s on io until disposed. A probe answering 0 saves the device as LAN-added (addType
     * 4, unbound, fixed user name, port 34567, CGI port from the status) and emits 1; status 3 or
     * 4 emits 0. Downstream, 1 calls onLanConnected and yields 0, while any other value runs
     * retryBind with 5000 and 10.
     */
    public Observable<Integer> connectLanDevice(Context context, DeviceAddInfo deviceAddInfo){
        DeviceStatusManager.getInstance().setSearchMode(150);
        QvJniApi.lanSearchClear();//clear cache
        DeviceStatusManager.getInstance().reset();

        return Observable.<Integer>create(emitter -> {
            // onComplete disposes the create emitter, so the loop ends at its next check after
            // either branch completes; an interrupted sleep ends it as well.
            while (!emitter.isDisposed()){
                try {
                    Thread.sleep(2000);
                }catch (Exception e){
                    break;
                }

                QvDeviceOnlineStatus status = DeviceStatusManager.getInstance().getStatus(deviceAddInfo.getUid());
                // not found yet, poll again
                if (status == null) continue;
                int state = status.getStatus();
                Logger.debug("state = " + state);

                if (DeviceManager.getInstance().isLanAvailable(status)) {
                    DeviceManager.getInstance().checkLanConnectable(status.getLocalIp(),
                            deviceAddInfo.getAuthCode(),
                            ret -> {
                                if (!emitter.isDisposed()) {
                                    if (ret == 0) {
                                        Device localDevice = DeviceList.getDevice(deviceAddInfo.getUid());
                                        if (localDevice == null) {
                                            localDevice = new Device();
                                            localDevice.setCid(deviceAddInfo.getUid());
                                        }
                                        localDevice.setBindToServer(false);
                                        localDevice.setAddType(4);
                                        // An existing default out auth code is kept; it is filled
                                        // only when empty.
                                        if (TextUtils.isEmpty(localDevice.getDefaultOutAuthCode())) {
                                            localDevice.setDefaultOutAuthcode(deviceAddInfo.getAuthCode());
                                        }
                                        localDevice.setAuthCode(deviceAddInfo.getAuthCode());
                                        localDevice.setUsername("adminapp2");
                                        localDevice.setDeviceName(status.getType());

                                        localDevice.setIp(status.getLocalIp());
                                        localDevice.setPort(34567);
                                        localDevice.setCgiPort(status.getLocalPort());

                                        localDevice.save();

                                        // save persists the device, and it is appended to mList
                                        // only when it is not already listed, so no duplicate
                                        // entry appears.
                                        if (DeviceList.getDevice(localDevice.getCid()) == null) {
                                            DeviceList.mList.add(localDevice);
                                        }

                                        emitter.onNext(1);//表示局域网连接
                                        emitter.onComplete();
                                    }
                                }
                            });
                }

                if(DeviceManager.getInstance().isOnlineStatus(state)){
                    if(!emitter.isDisposed()) {
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<Integer, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Integer integer) throws Exception {
                if(integer !=1){
                    return DeviceAddHelper.retryBind(context, deviceAddInfo, 5000, 10);
                }else {
                    DeviceAddHelper.onLanConnected(context, deviceAddInfo);
                }

                return Observable.just(0);
            }
        });
    }

    /**
     * A null status is logged and ignored. Otherwise the device is registered for local access by
     * cid, LAN IP and auth code through app.device.DeviceManager.
     */
    public void connectDeviceToLan(Device dev, QvDeviceOnlineStatus status) {
        if(status == null) {//no device
            Logger.error("status is null!");
            return;
        }

        Logger.debug("setLanConnectDevice: " + dev.getKey() + " " + status.getLocalIp());

        app.device.DeviceManager.getInstance().addLocalDevice(dev.getCid(), status.getLocalIp(), dev.getAuthCode());
    }
}
