/*
 * Shows instructions for resetting the device, reached from the "not reset" link on
 * DeviceAddResetActivity. The success button finishes this screen, which brings back the screen
 * beneath it on the task stack. A DeviceConfigPresenter is created, but nothing in this class
 * calls it.
 */
package com.taltalia.qvfun.device.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.device.add.contract.AddDevicePresenter;
import app.device.add.contract.DeviceAddBaseView;
import app.device.add.impl.ScanStepModelImpl;
import device.add.presenter.DeviceConfigPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class DeviceAddResetHintActivity extends TitlebarBaseActivity<AddDevicePresenter> implements DeviceAddBaseView {
    @BindView(R.id.bt_reset_success)
    Button btResetSuccess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset_hint;
    }

    @Override
    public AddDevicePresenter createPresenter() {
        return new DeviceConfigPresenter(new ScanStepModelImpl(), this);
    }

    @Override
    public void initData(Bundle bundle) {
        showTitle(getString(R.string.key_add_device_reset));
    }

    @Override
    public void initView() {
        setCancelAction();
    }

    /**
     * No listeners are set up here, since the one click handler is bound through the annotation
     * below.
     */
    @Override
    public void initListener() {
    }

    @OnClick({R.id.bt_reset_success})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset_success:
                // finish() only closes this screen. No result is returned to the caller.
                finish();
                break;

            default:
                break;
        }
    }
}
