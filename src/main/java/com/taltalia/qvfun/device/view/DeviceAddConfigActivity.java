/*
 * Final device adding step: shows a time zone that defaults to the phone's GMT offset, lets the
 * user pick another, and on confirm passes it to the presenter's setTimeZone. The picker's result
 * comes back through onActivityResult with request code 0. The onTimeZoneSet callback, the title
 * bar cancel icon and the back key all lead to finishToMain. initListener reads addInfo, which
 * initData sets, so it relies on initData running first.
 */
package com.taltalia.qvfun.device.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.add.contract.ConfigStopView;
import app.device.add.contract.WifiInputPresenter;
import app.device.add.impl.ScanModelImpl;
import device.add.presenter.SetTimeZonePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.activity.TimezoneSelectActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.MediaUtils;

public class DeviceAddConfigActivity extends TitlebarBaseActivity<WifiInputPresenter> implements ConfigStopView {

    @BindView(R.id.ll_time_zone_setting)
    LinearLayout llTimeZoneSetting;

    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;

    @BindView(R.id.bt_confirm)
    Button btConfirm;

    /**
     * Starts empty, is set to the GMT offset in initData, and is replaced by any picker result.
     */
    private String timeZone = "";
    private DeviceAddInfo addInfo;

    /**
     * Shared exit for cancel, back and a completed time zone: it opens the main tab screen and
     * closes this one.
     */
    private void finishToMain() {
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    @Override
    public void initListener() {
        // Hands the device uid to the presenter so that later setTimeZone calls apply to it.
        getPresenter().setUmid(addInfo.getUid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 0, the code used when opening the picker, updates the
        // value; a cancelled pick keeps the previous one.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == 0) {
                timeZone = data.getStringExtra("time_zone");
                tvTimeZone.setText(timeZone);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_add_device_set));
        // The back icon is hidden and the right icon becomes cancel, so the title bar only offers
        // a way out to the main screen.
        mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        mTitlebar.getRightImageButton().setImageResource(R.drawable.publico_selector_btn_cancel);
        mTitlebar.getRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishToMain();
            }
        });
        timeZone = MediaUtils.getGmtOffset();
        tvTimeZone.setText(timeZone);
        addInfo = getIntent().getParcelableExtra("result");
    }

    @Override
    public WifiInputPresenter createPresenter() {
        return new SetTimeZonePresenter(new ScanModelImpl(), this);
    }

    @Override
    public void onBackPressed() {
        // The main screen is started before the default back handling closes this activity.
        finishToMain();
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onTimeZoneSet() {
        // Once the time zone is set, it returns to the main screen.
        finishToMain();
    }

    @OnClick({R.id.ll_time_zone_setting, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time_zone_setting:
                Intent intent = new Intent(this, TimezoneSelectActivity.class);
                // The current value is passed along so the picker can start from it.
                intent.putExtra("time_zone", timeZone);
                startActivityForResult(intent, 0);
                break;
            case R.id.bt_confirm:
                // Sends the current value, which is still the GMT offset if the user never opened
                // the picker.
                getPresenter().setTimeZone(timeZone);
                break;
        }
    }


}
