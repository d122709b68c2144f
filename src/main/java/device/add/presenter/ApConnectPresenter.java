/*
 * Runs the access-point setup. Once the phone is on the device's hotspot, it shows progress and
 * chains several steps on one Rx stream: query the device's online status, add the device with the
 * home network's SSID and password, rejoin the network saved in ConfigStore.ssid, and connect to
 * the device over the LAN. A LAN connect result closes progress and shows the voice tip, and an
 * error from any step closes progress and shows an offline toast. Both happen on the main thread
 * and only while a view is attached.
 */
package device.add.presenter;

import android.content.Context;
import android.os.SystemClock;

import app.framework.mvp.base.BasePresenter;
import app.module.common.util.AppManager;
import app.util.Logger;

import app.device.add.contract.DeviceAddModel;
import app.device.add.contract.VoiceTipView;
import app.device.add.contract.ApWifiConfigPresenter;
import app.device.add.impl.ConfigStore;
import app.device.add.impl.DeviceManager;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.support.DeviceOnlineChecker;
import com.taltalia.qvfun.publico.support.WifiUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class ApConnectPresenter extends BasePresenter<DeviceAddModel, VoiceTipView> implements ApWifiConfigPresenter {

    /**
     * Used for the Wi-Fi rejoin, the LAN connect and the error string.
     */
    private Context context;

    public ApConnectPresenter(DeviceAddModel deviceAddModel, VoiceTipView view, Context context) {
        super(deviceAddModel, view);
        this.context = context;
    }

    @Override
    public void startWifiConfig(final DeviceAddInfo addInfo, final String apSsid, final String apPassword) {
        // This hotspot check is a precondition. If the phone is on any other network, only a toast
        // shows and no request starts.
        if (WifiUtils.isSpecifiedWifi(addInfo.getApName())) {
            getView().showProgressDialog();
        } else {
            getView().showToastById(R.string.key_add_device_connect_specified_wifi);
            return;
        }
        DeviceOnlineChecker.queryStatus(addInfo.getUid())
                .flatMap(new Function<QvDeviceOnlineStatus, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(QvDeviceOnlineStatus qvDeviceOnlineStatus) throws Exception {
                        // wait up to 10 seconds while the device status is still 0
                        int maxCount = 10;
                        while (maxCount > 0 && qvDeviceOnlineStatus.getStatus() == 0) {
                            SystemClock.sleep(1000);
                            --maxCount;
                        }
                        // The logged maxCount tells how many waits were left. For example, 10
                        // means the status was already nonzero and no sleep ran, and 0 means all
                        // ten one-second sleeps ran.
                        Logger.debug("ap配置连接设备热点获取在线状态----->", maxCount + "-----" + qvDeviceOnlineStatus.getStatus());
                        // The value this step emits is passed on after a one-second delay, but
                        // later steps never read it.
                        return getModel().addDevice(addInfo, apSsid, apPassword);
                    }
                })
                .delay(1, TimeUnit.SECONDS)
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                        // Runs after a one-second delay. A 0 means the phone is already on the
                        // saved network or the reconnect succeeded, and 1 means the reconnect
                        // failed. The reconnect passes an empty password.
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) {
                                Logger.info("connect wifi : " + ConfigStore.ssid);
                                // The rejoin is skipped when the phone already counts as being on
                                // the saved network, and 0 is emitted at once.
                                if (!WifiUtils.isSpecifiedWifi(ConfigStore.ssid)) {
                                    // The callback emits 0 or 1 and then completes, so a failed
                                    // rejoin does not stop the chain and the LAN connect still
                                    // runs.
                                    AppManager.getInstance().connectWifi(context, ConfigStore.ssid, "", true, new WifiConnectCallback(ApConnectPresenter.this, emitter));
                                } else if (!emitter.isDisposed()) {
                                    emitter.onNext(0);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                        // Uses addInfo from the outer call and ignores the emitted 0 or 1.
                        return DeviceManager.getInstance().connectLanDevice(context, addInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Integer o) {
                        // The chain can take over ten seconds, so the view may have detached by
                        // now.
                        if (isViewAttached()) {
                            getView().dismissProgress();
                            getView().showVoiceTip();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error(throwable);
                        if (isViewAttached()) {
                            getView().dismissProgress();
                            // Failures from the status query, the add call and the LAN connect all
                            // end here with the same offline message.
                            getView().showToast(context.getResources().getString(R.string.key_add_device_offline));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
