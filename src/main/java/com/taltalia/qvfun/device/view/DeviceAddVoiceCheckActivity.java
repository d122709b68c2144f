/*
 * Runs the sound-based configuration step, where the phone plays the Wi-Fi details as audio for
 * the device to hear. initListener gives the presenter the device info and the SSID and password
 * extras, resets the buttons to state 0 and starts waiting for the device to come online. In state
 * 0, bt_down starts playback and switches to state 1. In state 1, bt_down stops playback and
 * replaces this screen with DeviceAddResetActivity. bt_up and showProgress both stop playback and
 * open DeviceAddVoiceWaitActivity with the same info. isVoicePlay makes onResume replay the audio
 * after the user comes back, until hideProgress clears it.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.device.add.contract.DeviceAddStepView;
import app.device.add.contract.WifiConfigPresenter;
import app.device.add.impl.ConfigStore;
import app.device.add.impl.VoiceConfigModelImpl;
import device.add.presenter.VoiceConfigStepPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class DeviceAddVoiceCheckActivity extends TitlebarBaseActivity<WifiConfigPresenter> implements DeviceAddStepView {
    @BindView(R.id.bt_up)
    Button btUp;
    @BindView(R.id.bt_down)
    Button btDown;

    private DeviceAddInfo info;
    /**
     * Set only by updateVoiceState. onClick reads it to decide what bt_down does.
     */
    private int connectState;//0: voice not played yet   1: voice played
    private boolean isVoicePlay = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_voice_check;
    }

    @Override
    public WifiConfigPresenter createPresenter() {
        return new VoiceConfigStepPresenter(new VoiceConfigModelImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_add_device_voice));
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        info = getIntent().getParcelableExtra("result");
        // Any extra that is missing reaches the presenter as null.
        getPresenter().setWifiInfo(info, getIntent().getStringExtra("add_ssid"), getIntent().getStringExtra("add_password"));
        // The buttons are put in state 0 before waiting starts, so the first bt_down press plays
        // the sound.
        updateVoiceState(false);
        getPresenter().waitForOnline(info);
    }

    /**
     * Despite its name, this stops playback and moves to the wait screen. This activity is not
     * finished, so it stays on the back stack.
     */
    @Override
    public void showProgress() {
        getPresenter().stop();
        Intent intent = new Intent();
        intent.putExtra("result", info);
        intent.setClass(this, DeviceAddVoiceWaitActivity.class);
        startActivity(intent);
    }

    @Override
    public void hideProgress() {
        isVoicePlay = false;
    }

    @OnClick({R.id.bt_up, R.id.bt_down})
    public void onClick(View v) {
        // The intent carries info for both buttons, and each branch sets its own target class.
        Intent intent = new Intent();
        intent.putExtra("result", info);
        switch (v.getId()) {
            case R.id.bt_up:
                getPresenter().stop();
                intent.setClass(this, DeviceAddVoiceWaitActivity.class);
                startActivity(intent);
                break;

            case R.id.bt_down:
                if (connectState == 0) {
                    getPresenter().play();
                    isVoicePlay = true;
                    updateVoiceState(true);
                } else {
                    getPresenter().stop();
                    intent.setClass(this, DeviceAddResetActivity.class);
                    ConfigStore.stepIndex = 3;
                    startActivity(intent);
                    this.finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy ends playback while the presenter is still reachable.
        getPresenter().stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback that was running when the user left starts again on return. After hideProgress,
        // nothing replays.
        if (isVoicePlay) {
            getPresenter().play();
        }
    }

    /**
     * true gives state 1: bt_up is shown and bt_down becomes the connect-failed action. false
     * gives state 0: bt_up is INVISIBLE but still takes up space, and bt_down reads next.
     */
    public void updateVoiceState(boolean success) {
        if (success) {
            connectState = 1;
            btUp.setVisibility(View.VISIBLE);
            btDown.setText(getString(R.string.key_add_device_voice_connect_fail));
        } else {
            connectState = 0;
            btUp.setVisibility(View.INVISIBLE);
            btDown.setText(getString(R.string.DM_Next));
        }
    }
}
