package device.add.presenter;

import android.text.TextUtils;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;

import app.device.DeviceNetworkClient;
import app.device.add.contract.ConfigStopView;
import app.device.add.contract.ScanModel;
import app.device.add.contract.WifiInputPresenter;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.entity.DeviceList;

public class SetTimeZonePresenter extends BasePresenter<ScanModel, ConfigStopView> implements WifiInputPresenter {

    private String umid;

    public SetTimeZonePresenter(ScanModel model, ConfigStopView configStopView) {
        super(model, configStopView);
    }

    @Override
    public void setUmid(String umid) {
        // A null or empty umid leaves the field as it was: the earlier value, or null if none was ever
        // set.
        if (TextUtils.isEmpty(umid)) {
            Logger.info("umid is empty");
            return;
        }
        this.umid = umid;
        // A device missing from DeviceList is only logged, and umid is still kept for setTimeZone.
        if (DeviceList.getDevice(umid) == null) {
            Logger.info("device is null");
        }
    }

    @Override
    public void setTimeZone(String timeZone) {
        getView().showProgressDialog();
        DeviceNetworkClient.getInstance().setTimeZone(umid, timeZone, ret -> {
            Logger.info("set time zone ret=" + ret);
            // The callback can arrive after the view is detached.
            if (!isViewAttached()) {
                return;
            }
            getView().dismissProgress();
            // Result 0 leads to onTimeZoneSet. Any other value shows a network error toast.
            if (ret == 0) {
                getView().onTimeZoneSet();
            } else {
                getView().showToastById(R.string.key_preview_status_network_error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
