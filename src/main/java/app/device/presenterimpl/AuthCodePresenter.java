/*
 * Validates a change of a device's auth code, carries it out through the model and reports the
 * outcome to the view. modifyAuthCode() stops at the first empty, mismatched, wrong-length or
 * badly formatted field, then asks the model to change the code. After a successful change, a
 * LAN-added device reports success at once. Any other device waits for the view's change listener,
 * while a 30-second timer reports failure if no change arrives first.
 */
package app.device.presenterimpl;

import android.text.TextUtils;

import app.device.api.DeviceChangeNotifier;
import app.device.api.DeviceAuthCodeSetter;
import app.device.api.AuthCodeModifier;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AuthCodePresenter extends BasePresenter<DeviceAuthCodeSetter, DeviceChangeNotifier> implements AuthCodeModifier {
    /**
     * Handle of the pending 30-second timer. A state change disposes it, and a new call disposes
     * any earlier one before starting its own.
     */
    private Disposable authDisposable;
    private Device device;

    public AuthCodePresenter(DeviceAuthCodeSetter authCodeSetter, DeviceChangeNotifier deviceChangeNotifier) {
        super(authCodeSetter, deviceChangeNotifier);
    }

    @Override
    public void modifyAuthCode(final String username, final String oldPassword, final String newPassword, String confirm) {
        // Each empty field shows the same toast and stops, so only the first failure is reported.
        if (TextUtils.isEmpty(oldPassword)) {
            getView().showToast(R.string.key_device_manager_pwd_not_empty);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            getView().showToast(R.string.key_device_manager_pwd_not_empty);
            return;
        }
        if (TextUtils.isEmpty(confirm)) {
            getView().showToast(R.string.key_device_manager_pwd_not_empty);
            return;
        }
        if (!newPassword.equals(confirm)) {
            getView().showToast(R.string.key_device_manager_pwd_not_match);
            return;
        }
        // With long-code support the length must be 8 to 16 inclusive, so 12 characters pass and
        // 17 fail; otherwise, including when no device is set, it must be exactly 8.
        if (device != null && device.getDeviceAbility().isSupportAuthCodeLength()) {
            if (newPassword.length() < 8 || newPassword.length() > 16) {
                getView().showToast(R.string.key_device_manager_pwd_len_tip);
                return;
            }
        } else {
            if (newPassword.length() != 8) {
                getView().showToast(R.string.key_device_manager_old_pwd_len_tip);
                return;
            }
        }
        if (!KeyboardUtils.isValidPassword(newPassword)) {
            getView().showToast(R.string.key_device_manager_pwd_format_error);
            return;
        }
        getView().showLoading();
        // Turns a result code into view output: 0 reports success, -10010 and -10008 each get
        // their own toast, and any other code is appended to the failure text, e.g. -3 gives the
        // message followed by " -3".
        final SimpleLoadListener listener = ret -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (ret == 0) {
                getView().onAuthCodeModified();
            } else if (ret == -10010) {
                getView().showToast(R.string.key_device_manager_pwd_invalid);
            } else if (ret == -10008) {
                getView().showToast(R.string.key_device_offline);
            } else {
                getView().showMessage(context.getString(R.string.key_me_modify_fail) + " " + ret);
            }
        };
        getModel().modifyAuthCode(device, oldPassword, newPassword, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                // A model failure goes straight to the listener and leaves the device's stored
                // code unchanged.
                if (ret != 0) {
                    listener.onResult(ret);
                    return;
                }
                // The new code is set on the device and update() is called before the outcome is
                // known.
                device.setAuthCode(newPassword);
                device.update();
                if (device.isLanAddType()) {
                    listener.onResult(0);
                    return;
                }

                // Wait for the device state change; report failure after 30 seconds
                if (authDisposable != null && !authDisposable.isDisposed()) {
                    authDisposable.dispose();
                }
                // On expiry the timer clears the view's listener by passing null and reports -1,
                // which lands in the generic failure branch.
                Observable.timer(30, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                authDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {

                                if (isViewAttached()) {
                                    getView().addChangeListener(null);
                                }
                                listener.onResult(-1);
                            }
                        });
                if (isViewAttached()) {
                    // A state change disposes the timer so it cannot later report -1, then reports
                    // success. With no view attached, only the timer can end the call.
                    getView().addChangeListener(() -> {
                        Logger.debug("setDeviceStateChangeListener");
                        if (authDisposable != null && !authDisposable.isDisposed()) {
                            authDisposable.dispose();
                        }
                        listener.onResult(0);
                    });
                }
            }
        });
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
        // Long auth codes count as supported only when the device and its ability exist and the
        // ability supports auth-code length.
        getView().setLongAuthCodeSupported(device != null && device.getDeviceAbility() != null && device.getDeviceAbility().isSupportAuthCodeLength());
    }
}
