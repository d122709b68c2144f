/*
 * Lets the user choose one of four ways to add a device and starts the matching screen:
 * ScannerActivity, DeviceSearchActivity, DeviceAddApWifiConActivity or
 * DeviceAddVoiceWifiSetActivity. Taps on the four rows reach onClick through the binding class.
 * onResume can also fire one of those taps itself when ConfigStore.stepIndex holds a pending
 * choice. The only state kept here is the DeviceAddInfo read once from the starting Intent.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.device.add.contract.ConfigView;
import app.device.add.contract.LanSearchPresenter;
import app.device.add.impl.ApStepModelImpl;
import app.device.add.impl.ConfigStore;
import device.add.presenter.DeviceSetupPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

/**
 * Entry screen for choosing how to add a device. The DeviceAddInfo it receives is passed unchanged
 * to the hotspot and sound-wave flows.
 */
public class DeviceAddWayActivity extends TitlebarBaseActivity<LanSearchPresenter>
        implements ConfigView {

    @BindView(R.id.ll_add_qr_scan)
    LinearLayout llScanQRAdd;
    @BindView(R.id.ll_add_wifi)
    LinearLayout llWifiSetAdd;
    @BindView(R.id.ll_add_lan)
    LinearLayout llLanAdd;
    @BindView(R.id.ll_add_voice)
    LinearLayout llAddVoice;

    /**
     * Stays null if the starting Intent carried no "result" extra, and that null is then what the
     * next screens receive.
     */
    private DeviceAddInfo addInfo;

    @Override
    public void initListener() {
        // Reads under the same "result" key that the wifi and voice branches write, so the next
        // screens see the same extra key.
        addInfo = getIntent().getParcelableExtra("result");
    }

    @OnClick({R.id.ll_add_qr_scan, R.id.ll_add_wifi, R.id.ll_add_lan,R.id.ll_add_voice})
    public void onClick(View view) {
        // The rows are told apart by view id; the QR and LAN branches start their screens with no
        // extras at all.
        switch (view.getId()) {
            case R.id.ll_add_qr_scan:
                startActivity(new Intent(activity, ScannerActivity.class));
                break;
            case R.id.ll_add_lan:
                startActivity(new Intent(activity, DeviceSearchActivity.class));
                break;
            case R.id.ll_add_wifi:
                // The intent declared here is reused by the voice case, because all cases of one
                // switch share a single scope.
                Intent intent = new Intent(activity, DeviceAddApWifiConActivity.class);
                intent.putExtra("result",addInfo);
                startActivity(intent);
                break;
            case R.id.ll_add_voice:
                // It is assigned before use here, so the voice case works even when the wifi case
                // never ran.
                intent = new Intent(DeviceAddWayActivity.this, DeviceAddVoiceWifiSetActivity.class);
                intent.putExtra("result",addInfo);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending add method selected elsewhere is opened once, then cleared
        int index = ConfigStore.stepIndex;
        // Only 0, 1 and 3 map to rows; for example, stepIndex 1 taps the wifi row, which opens
        // DeviceAddApWifiConActivity with addInfo, while 2 or any other non-negative value opens
        // nothing.
        if (index >= 0) {
            switch (index) {
                case 0:
                    // performClick runs the bound listener, so this takes the same onClick path as
                    // a real tap.
                    llScanQRAdd.performClick();
                    break;
                case 1:
                    llWifiSetAdd.performClick();
                    break;
                case 3:
                    llAddVoice.performClick();
                    break;
            }
        }
        // Runs even when no case matched, so an unmapped value such as 2 is discarded as well.
        ConfigStore.stepIndex = -1;
    }

    @Override
    public LanSearchPresenter createPresenter() {
        // The presenter gets this activity as its ConfigView and an ApStepModelImpl as its model,
        // returned as the LanSearchPresenter type the base class is parameterised with.
        return new DeviceSetupPresenter(new ApStepModelImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_add_device_add_device));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_way;
    }
}
