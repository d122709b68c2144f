/*
 * Collects the current, new and repeated verification codes and hands them, with the account id,
 * to an AuthCodePresenter built over a DeviceAuthCodeSetterImpl. The presenter then reports back
 * through onAuthCodeModified and setLongAuthCodeSupported. initListener resolves the device from
 * the intent before any confirm click can reach the presenter. EventBus messages naming this
 * device's cid set a flag and notify the listener. addChangeListener replays a change that arrived
 * before the listener was registered.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.device.api.DeviceChangeListener;
import app.device.api.DeviceChangeNotifier;
import app.device.api.AuthCodeModifier;
import app.device.impl.DeviceAuthCodeSetterImpl;
import app.device.presenterimpl.AuthCodePresenter;

import app.util.Logger;
import app.core.common.util.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.extral.StringHolder;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for changing a device's verification code. The presenter reports success through
 * onAuthCodeModified. Change events for this device are passed on to at most one listener.
 */
public class DeviceVerificationCodeModifyActivity extends TitlebarBaseActivity<AuthCodeModifier> implements DeviceChangeNotifier {

    @BindView(R.id.et_current_verification_code)
    PasswordEditText etCurrentVerificationCode;
    @BindView(R.id.et_new_verification_code)
    PasswordEditText etNewVerificationCode;
    @BindView(R.id.et_repeat_verification_code)
    PasswordEditText etRepeatVerificationCode;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    /**
     * The DeviceList entry found by the parcelled device's cid, not the parcelled copy itself. Its
     * cid is what incoming change messages are matched against.
     */
    private Device device;
    private DeviceChangeListener changeListener;
    /**
     * Set when a change for this device arrives and cleared on each confirm click, so a listener
     * added later still gets one onChange.
     */
    private boolean needRefresh;

    @Override
    public void onAuthCodeModified() {
        // The success toast is shown before finish, so it outlives the closing screen.
        ToastUtil.show(getString(R.string.key_me_modify_success));
        finish();
    }

    @Override
    public void initListener() {
        // The intent must carry a Device under "device". Without it getParcelableExtra returns
        // null and getCid throws.
        Device intentDev = getIntent().getParcelableExtra("device");
        device = DeviceList.getDevice(intentDev.getCid());
        getPresenter().setDevice(device);
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev_verification_code_modify;
    }

    @OnClick({R.id.bt_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.bt_confirm) {
            // Cleared before submitting, so only changes that arrive after this attempt are
            // replayed to a later listener.
            needRefresh = false;
            // The three texts go over as typed. This method does no comparison of the new and
            // repeated codes.
            getPresenter().modifyAuthCode(
                    SDKVariates.ACCOUNT_ID,
                    etCurrentVerificationCode.getText().toString(),
                    etNewVerificationCode.getText().toString(),
                    etRepeatVerificationCode.getText().toString());
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Runs on the main thread, so field writes and onChange stay on the UI thread. A holder whose
     * text equals this device's cid counts as a change; any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(final StringHolder holder) {
        Logger.log("onDeviceChangeMessage");
        if (device.getCid().equals(holder.getText())) {
            needRefresh = true;
            if (changeListener != null) {
                changeListener.onChange();
            }
        }
    }

    @Override
    public void setLongAuthCodeSupported(boolean supported) {
        // All three fields get the same hint, picked by that support.
        etCurrentVerificationCode.setHint(supported ? R.string.key_device_manager_pwd_num : R.string.key_device_manager_old_pwd_num);
        etNewVerificationCode.setHint(supported ? R.string.key_device_manager_pwd_num : R.string.key_device_manager_old_pwd_num);
        etRepeatVerificationCode.setHint(supported ? R.string.key_device_manager_pwd_num : R.string.key_device_manager_old_pwd_num);
    }

    @Override
    public AuthCodeModifier createPresenter() {
        // The presenter gets a fresh setter implementation and this activity as its view, which it
        // uses for the callbacks above.
        return new AuthCodePresenter(new DeviceAuthCodeSetterImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_device_manager_modify_pwd));
    }

    @Override
    public void addChangeListener(DeviceChangeListener changeListener) {
        // Replaces any earlier listener. If a change already came in since the last confirm, it
        // fires at once, so nothing is missed.
        this.changeListener = changeListener;
        if (needRefresh) changeListener.onChange();
    }
}
