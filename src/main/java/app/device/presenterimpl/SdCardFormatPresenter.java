package app.device.presenterimpl;

import app.device.add.impl.DeviceManager;
import app.device.api.SdCardView;
import app.device.api.DeviceStorage;
import app.device.api.SdCardFormatter;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * `device` is assigned through setDevice(), and it must have a non-null SD card state before
 * showStorageState().
 */
public class SdCardFormatPresenter extends BasePresenter<DeviceStorage, SdCardView> implements SdCardFormatter {

    private Device device;

    public SdCardFormatPresenter(DeviceStorage deviceStorage, SdCardView sdCardView) {
        super(deviceStorage, sdCardView);
    }

    @Override
    public void showStorageState() {
        // The state is either "used/total" or a single status text
        String[] states = device.getSdCardState().split("/");
        if (states.length == 2) {
            getView().showStorageUsage(states[0], states[1]);
        } else {
            getView().showStorageText(states[0]);
        }
    }

    @Override
    public void formatSdCard() {
        getView().showLoading();
        // Formats the card. Progress is only logged; the loading indicator stays until success or
        // failure.
        getModel().formatSdCard(device.getCid(), new QvProgressCallBack() {
            @Override
            public void onProgress(int progress) {
                Logger.debug("onProgress: " + progress);
            }

            @Override
            public void onSuccess() {
                // After formatting, the storage info is reloaded and stored on the device before
                // showStorageState() redraws from it.
                getModel().loadStorageInfo(device.getCid(), info -> {
                    if (!isViewAttached()) return;

                    // the card's text stays as it was when its info can't be read again
                    if (info != null) {
                        String state = DeviceManager.getStorageStatusText(info, device);
                        device.setSdCardState(state);
                    }

                    getView().hideLoading();
                    getView().showToast(R.string.key_device_manager_format_sd_card_success);
                    showStorageState();
                });
            }

            @Override
            public void onFail(int ret) {
                Logger.debug("onFail: " + ret);
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showMessage(getString(R.string.key_device_manager_format_sd_card_fail) + " (" + ret + ")");
            }
        });
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
    }
}
