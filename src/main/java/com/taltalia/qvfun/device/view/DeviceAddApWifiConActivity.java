/*
 * Shows the access point name and password from the incoming DeviceAddInfo and asks the presenter
 * to check that name when next is tapped. next() is the view callback that forwards the same
 * object to DeviceAddApWifiSetActivity. On each resume the SSID label may be replaced with the
 * phone's current network name.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.device.add.contract.ConfigStepView;
import app.device.add.contract.SsidInputPresenter;
import app.device.add.impl.ConfigStepModelImpl;
import device.add.presenter.WifiNameCheckPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.WifiUtils;

/**
 * 设备连接ap热点页面
 *
 */
public class DeviceAddApWifiConActivity extends TitlebarBaseActivity<SsidInputPresenter> implements ConfigStepView {

    @BindView(R.id.tv_ssid)
    TextView tvSsid;

    @BindView(R.id.tv_password)
    TextView tvPassword;

    @BindView(R.id.bt_next)
    Button btNext;

    private DeviceAddInfo addInfo;

    @OnClick({R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // The check uses the name stored in addInfo, not the label text, so onResume
                // replacing the label does not change what is checked.
                getPresenter().checkSsid(addInfo.getApName());
                break;
        }
    }


    @Override
    public void initListener() {
        // Requires the "result" extra; the next two lines read from addInfo directly.
        addInfo = getIntent().getParcelableExtra("result");
        tvSsid.setText(addInfo.getApName());
        tvPassword.setText(addInfo.getApPassword());

    }

    @Override
    public void next() {
        Intent intent = new Intent(this, DeviceAddApWifiSetActivity.class);
        intent.putExtra("result", addInfo);
        startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle("");
    }

    @Override
    public SsidInputPresenter createPresenter() {
        return new WifiNameCheckPresenter(new ConfigStepModelImpl(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_con;
    }

    @Override
    public void initView() {

        setCancelAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label keeps its text only while it contains "IOT" (case-sensitive). Otherwise each
        // resume overwrites it with the current SSID, for example after returning from the system
        // Wi-Fi settings.
        if (!tvSsid.getText().toString().contains("IOT")) {
            tvSsid.setText(WifiUtils.getCurrentSsid());
        }
    }
}
