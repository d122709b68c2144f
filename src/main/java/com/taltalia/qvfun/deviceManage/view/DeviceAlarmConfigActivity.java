/*
 * Runs the motion detection settings screen, with an on/off switch for detection, one for its
 * alarm and a six-step sensitivity seekbar. MotionDetectionPresenter does the work, and this
 * activity forwards taps and seekbar touches to it and redraws through the DeviceSwitchControl
 * callbacks. initListener relies on initData having run first, since it sets progress on the
 * seekbar that initData looks up. The device arrives as a parcel in the intent and is swapped for
 * the DeviceList instance with the same cid before the presenter loads its alarm state.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.device.api.MotionDetectionControl;
import app.device.api.DeviceSwitchControl;
import app.device.impl.DeviceAlarmImpl;
import app.device.presenterimpl.MotionDetectionPresenter;
import app.util.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;

import java.util.ArrayList;

/**
 *报警配置
 */

public class DeviceAlarmConfigActivity extends TitlebarBaseActivity<MotionDetectionControl> implements DeviceSwitchControl, MotionDetectionSensitivitySeekbar.ResponseOnTouch {

    @BindView(R.id.iv_motion_detection)
    ImageView ivMotionDetection;
    @BindView(R.id.ll_motion_detection)
    LinearLayout llMotionDetection;
    @BindView(R.id.iv_motion_detection_alarm)
    ImageView ivMotionDetectionAlarm;
    @BindView(R.id.ll_motion_detection_alarm)
    LinearLayout llMotionDetectionAlarm;
    @BindView(R.id.ll_motion_detection_sensitivity)
    LinearLayout llMotionDetectionSensitivity;
    /**
     * Looked up with findViewById in initData rather than bound by id, so it is null until
     * initData runs.
     */
    private MotionDetectionSensitivitySeekbar seekbar;
    /**
     * Set in initListener before loadAlarmState, and showMotionAlarmRows reads its abilities, so
     * the presenter's callbacks depend on it being assigned first.
     */
    private Device device;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_alarm_config;
    }

    @Override
    public MotionDetectionControl createPresenter() {
        return new MotionDetectionPresenter(new DeviceAlarmImpl(),this);
    }

    /**
     * true draws the alarm switch as off and false as on. This is the reverse of showMotionDetection below.
     */
    @Override
    public void showMotionAlarmOff(boolean b) {
        if (b) {
            ivMotionDetectionAlarm.setImageResource(R.drawable.btn_switch_off);
        } else {
            ivMotionDetectionAlarm.setImageResource(R.drawable.btn_switch_on);
        }
    }

    @Override
    public void showMotionAlarmRows(boolean b) {
        if (b) {
            llMotionDetectionAlarm.setVisibility(View.VISIBLE);
            // When the device lacks sensitivity support, the sensitivity row is not touched here
            // and keeps whatever visibility it already had.
            if (device.getDeviceAbility().isSupportMotionDetectionSensitivity()) {
                llMotionDetectionSensitivity.setVisibility(View.VISIBLE);
            }
        } else {
            llMotionDetectionAlarm.setVisibility(View.GONE);
            llMotionDetectionSensitivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMotionDetection(boolean b) {
        if (b) {
            ivMotionDetection.setImageResource(R.drawable.btn_switch_on);
        } else {
            ivMotionDetection.setImageResource(R.drawable.btn_switch_off);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_device_manager_motion_detection));
        seekbar = findViewById(R.id.sensitivitySeekbar);
        // Six labels give the seekbar six positions, 0 to 5, with text only at the ends: low at 0
        // and high at 5.
        ArrayList<String> mListTitles  = new ArrayList<>();
        mListTitles.add(getString(R.string.key_general_low));
        mListTitles.add("");
        mListTitles.add("");
        mListTitles.add("");
        mListTitles.add("");
        mListTitles.add(getString(R.string.key_general_high));// 进行seekbar 数据初始化
        seekbar.initData(mListTitles);
        seekbar.setResponseOnTouch(this);
    }

    @Override
    public void initListener() {
        device=getIntent().getParcelableExtra("device");
        // The parcelled copy from the intent is used only for its cid, and the screen then works
        // on the instance held in DeviceList.
        device = DeviceList.getDevice(device.getCid());
        getPresenter().loadAlarmState(device);
        Logger.print("device.getMotionDetectionSensitivity():"+device.getMotionDetectionSensitivity());
        // Stored sensitivity is one-based and seekbar positions are zero-based, so a stored 1 puts
        // the thumb at position 0 (low) and a stored 6 at position 5 (high).
        seekbar.setProgress(device.getMotionDetectionSensitivity()-1);
    }

    @OnClick({R.id.iv_motion_detection, R.id.iv_motion_detection_alarm})
    public void onClick(View view) {
        // Only the two switch images are routed here, and each tap asks the presenter to toggle
        // rather than changing the image directly.
        switch (view.getId()) {
            case R.id.iv_motion_detection:
                getPresenter().toggleMotionDetection();
                break;
            case R.id.iv_motion_detection_alarm:
                getPresenter().toggleMotionAlarm();
                break;
        }
    }

    @Override
    public void onTouchResponse(int position,MotionDetectionPresenter.SensitivityCallback callback) {
        // The position and callback go to the presenter unchanged, so the same zero-based index
        // that setProgress used comes back here.
        getPresenter().setSensitivity(position,callback);
    }

    @Override
    public void initView() {

    }

}
