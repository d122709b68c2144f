/*
 * Drives one step of adding a device. play() sends the Wi-Fi name and password through the model's
 * sound-wave config and hides the progress when the model reports it has finished. waitForOnline
 * separately watches the device's online status and shows the progress when a positive status
 * arrives. setWifiInfo must come before play. stop() halts the model, the LAN search and the
 * polling. The searching flag is shared between stop(), which runs on the caller's thread, and the
 * polling loop, which runs on the thread that delivered the status, hence volatile.
 */
package device.add.presenter;

import android.os.SystemClock;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;
import app.module.lan.search.DeviceStatusManager;

import app.device.add.contract.DeviceAddStepView;
import app.device.add.contract.VoiceConfigCallback;
import app.device.add.contract.VoiceConfigModel;
import app.device.add.contract.WifiConfigPresenter;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.support.DeviceOnlineChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * Runs sound-wave config and then waits for the device to report itself online.
 */
public class VoiceConfigStepPresenter extends BasePresenter<VoiceConfigModel, DeviceAddStepView> implements WifiConfigPresenter {

    /**
     * Wi-Fi credentials stored by setWifiInfo and read by play().
     */
    private String apSsid;
    private String apPassword;

    private DeviceAddInfo addInfo;
    /**
     * Starts true and is cleared only by stop(). After that, polling exits at once and onNext
     * shows nothing.
     */
    private volatile boolean searching = true;

    public VoiceConfigStepPresenter(VoiceConfigModel model, DeviceAddStepView view) {
        super(model, view);
    }

    /**
     * Only stores the values. play() needs this called first, or addInfo is null.
     */
    @Override
    public void setWifiInfo(DeviceAddInfo addInfo, String ssid, String password) {
        this.addInfo = addInfo;
        this.apSsid = ssid;
        this.apPassword = password;
    }

    @Override
    public void play() {
        String uid = addInfo.getUid();
        // the sent password is prefixed with the last four characters of the uid
        String idTail = uid.substring(uid.length() - 4);
        String sendPassword = idTail + apPassword;
        Logger.info("发送ssid: " + apSsid);
        // The model calls onFinished when the sound-wave transmission ends. The null check below
        // covers a view detached by then.
        getModel().startVoiceConfig(apSsid, sendPassword, new VoiceConfigCallback() {
            @Override
            public void onFinished() {
                // The callback may come after the view is gone.
                if (getView() != null) {
                    getView().hideProgress();
                }
            }
        });
    }

    @Override
    public void stop() {
        // Clearing the flag first lets the polling loop below exit on its next pass.
        searching = false;
        getModel().stop();
        // Also halts the LAN device search, so that stop() ends every search this step started.
        DeviceStatusManager.getInstance().stopSearch(0);
        Logger.info("stop lan search");
    }

    @Override
    public void waitForOnline(DeviceAddInfo addInfo) {
        // Each status that DeviceOnlineChecker emits for the uid goes through the flatMap below.
        DeviceOnlineChecker.queryStatus(addInfo.getUid(), 150)
                .flatMap(new Function<QvDeviceOnlineStatus, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final QvDeviceOnlineStatus status) throws Exception {
                        // Up to 10000 one-second sleeps, about 2.8 hours, unless stop() clears
                        // searching. This blocks the thread that delivered the status.
                        int maxCount = 10000;
                        // The loop ends when maxCount reaches 0, when the status is non-zero, or
                        // when stop() clears searching.
                        while (maxCount > 0 && status.getStatus() == 0) {
                            if (!searching) {
                                break;
                            }
                            SystemClock.sleep(1000);
                            --maxCount;
                            Logger.debug("search device status :"+status.getStatus());
                        }
                        // Emits the last status whether polling ended by stop() or by the status
                        // becoming non-zero.
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                // Emits exactly one value and then completes, so the Observer
                                // below sees a single onNext per delivered status.
                                emitter.onNext(status.getStatus());
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the presenter's disposables together with
                        // its other work.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Shows progress only for a positive status while still searching and
                        // attached.
                        if (isViewAttached() && searching && integer > 0) {
                            getView().showProgress();
                        }
                    }

                    // Errors are dropped with no log or UI change.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
