/*
 * Collects a Wi-Fi name and password and hands them, with the incoming DeviceAddInfo, to the
 * presenter's startWifiConfig. showVoiceTip is the view callback that forwards the same object to
 * DeviceAddConfigActivity and closes this screen. The SSID field is prefilled from the shared
 * ConfigStore.ssid value when it is not empty.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.device.add.contract.VoiceTipView;
import app.device.add.contract.ApWifiConfigPresenter;
import app.device.add.impl.ConfigStore;
import app.device.add.impl.DeviceAddModelImpl;
import device.add.presenter.ApConnectPresenter;

import app.core.common.util.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceAddApWifiSetActivity extends TitlebarBaseActivity<ApWifiConfigPresenter> implements VoiceTipView {

    @BindView(R.id.tv_ssid)
    EditText etSsid;
    @BindView(R.id.tv_password)
    PasswordEditText etPassword;
    @BindView(R.id.bt_device_add_ap_set_save)
    Button btSave;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;

    private DeviceAddInfo addInfo;

    @OnClick({R.id.bt_device_add_ap_set_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_device_add_ap_set_save:
                // The frequency tip toast appears on every tap, before configuration starts.
                ToastUtil.showTip(R.string.key_add_device_wifi_freq_tip);
                // Both values are passed as typed; nothing here checks for an empty name or
                // password.
                getPresenter().startWifiConfig(addInfo, etSsid.getText().toString(), etPassword.getText().toString());
                break;
        }
    }

    @Override
    public void initListener() {
        // Stored for both startWifiConfig and the next screen; it must be read before either runs.
        addInfo = getIntent().getParcelableExtra("result");
    }

    @Override
    public void showVoiceTip() {
        Intent intent = new Intent(this, DeviceAddConfigActivity.class);
        intent.putExtra("result", addInfo);
        startActivity(intent);
        // Finishing here means going back from the configuration screen does not return to this
        // form.
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle("");
        // ConfigStore.ssid is static shared state; a null or empty value leaves the layout's
        // default text.
        if (!TextUtils.isEmpty(ConfigStore.ssid))
            etSsid.setText(ConfigStore.ssid);
    }

    @Override
    public ApWifiConfigPresenter createPresenter() {
        return new ApConnectPresenter(new DeviceAddModelImpl(), this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_set;
    }

    @Override
    public void initView() {

        setCancelAction();
    }
}
