package device.add.presenter;

import android.content.Context;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;
import app.module.lan.search.DeviceStatusManager;

import app.device.add.contract.ApConfigBaseView;
import app.device.add.contract.ApConfigModel;
import app.device.add.contract.ApConfigPresenter;
import app.device.add.impl.DeviceManager;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class DeviceAddResultPresenter extends BasePresenter<ApConfigModel, ApConfigBaseView> implements ApConfigPresenter {

    /**
     * Set only in onAttach when a view is attached. Until then it is null and connectLanDevice passes
     * null.
     */
    private Context context;

    public DeviceAddResultPresenter(ApConfigModel model, ApConfigBaseView view) {
        super(model, view);
    }

    @Override
    public void onAttach() {
        if (isViewAttached()) {
            context = getView().getActivity();
        }
    }

    @Override
    public void connectLanDevice(DeviceAddInfo addInfo) {
        DeviceManager.getInstance().connectLanDevice(context, addInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Tracked, so cancelConnect() can cancel a LAN connect still pending.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        if (isViewAttached()) {
                            getView().onBound();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.error(e);
                        // Any connect error falls back to the onBindFailed screen.
                        getView().onBindFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void cancelConnect() {
        // Disposes every tracked subscription, including a pending connectLanDevice.
        disposables.clear();
    }

    @Override
    public void stopLanSearch() {
        // Stops the LAN search with the same call and argument 0 as VoiceConfigStepPresenter.stop().
        DeviceStatusManager.getInstance().stopSearch(0);
        Logger.info("stop lan search");
    }
}
