/*
 * Runs the device settings screen for a camera, covering the motion detection summary, screen
 * flip, video switch, summer time, time zone, name, SD card state and firmware version, plus
 * deletion. It holds the DeviceList instance of the device, hands it to DeviceSettingPresenter,
 * and redraws rows from it through the DeviceConfig callbacks. Toggles go straight to the
 * presenter, while the alarm, time zone, name, verification code, SD card and upgrade rows open
 * other screens. initListener resolves the device by cid and starts loading. onResume fetches it
 * again and redraws, and onActivityResult writes time zone and name results back into it.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.api.DeviceConfig;
import app.device.impl.DeviceSettingsImpl;
import app.device.presenterimpl.DeviceSettingPresenter;
import app.device.add.impl.DeviceManager;
import app.util.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.activity.TimezoneSelectActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;

/**
 *设备设置
 */
public class DeviceConfigActivity extends TitlebarBaseActivity<DeviceSettingPresenter> implements DeviceConfig {
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.ll_motion_detection)
    LinearLayout llMotionDetection;
    @BindView(R.id.tv_motion_detection)
    TextView tvMotionDetection;
    @BindView(R.id.iv_motion_detection)
    ImageView ivMotionDetection;
    @BindView(R.id.ll_screen_flip)
    LinearLayout llScreenFlip;
    @BindView(R.id.ll_sd_card)
    LinearLayout llSdCard;
    @BindView(R.id.iv_video_switch)
    ImageView ivVideoSwitch;
    @BindView(R.id.ll_switch_control)
    LinearLayout llSwitchControl;
    @BindView(R.id.ll_modify_verification_code)
    LinearLayout llModidyVerificationCode;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.ll_device_name)
    LinearLayout llDeviceName;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    @BindView(R.id.ll_time_zone_setting)
    LinearLayout llTimeZoneSetting;
    @BindView(R.id.tv_device_version_info)
    TextView tvDeviceVersionInfo;
    @BindView(R.id.ll_device_version_info)
    LinearLayout llDeviceVersionInfo;
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @BindView(R.id.ll_device_version)
    LinearLayout llDeviceVersion;
    @BindView(R.id.iv_new_version)
    ImageView ivNewVersion;
    @BindView(R.id.tv_sd_card_state)
    TextView tvSdCardState;
    @BindView(R.id.pb_sd_card)
    ProgressBar pbSdCard;
    @BindView(R.id.ll_summer_time)
    LinearLayout llSummerTime;
    @BindView(R.id.iv_summer_time)
    ImageView ivSummerTime;
    @BindView(R.id.iv_screen_flip)
    ImageView ivScreenFlip;


    /**
     * Replaced in initListener, onResume and reloadDevice, and read by the click handlers and
     * showUpgradeStatus, so it must be resolved before any click or presenter callback arrives.
     */
    private Device device;


    /**
     * Redraws from the device's stored fields only, without fetching anything; an empty SD state
     * skips the SD row so it keeps its previous look. Time zone and summer time are not redrawn
     * here.
     */
    private void refreshStatus(){
        if (!TextUtils.isEmpty(device.getSdCardState())) {
            showSdCardState(device.getSdCardState());
        }
        showMotionDetection(device.isMotionDetection());
        showScreenFlip(device.isScreenFlip());//翻转
        showVideoSwitch(device.isVideoSwitch());
        showUpgradeStatus(device.getUpgradeStatus());
    }

    /**
     * Deletion goes to the presenter only after the user confirms, and the dialog is dismissed
     * before the call is made.
     */
    private void showDeleteDialog(){
        final ConfirmDialog dialog = new ConfirmDialog(DeviceConfigActivity.this);
        dialog.setContentText(getResources().getString(R.string.key_device_manager_delete));
        dialog.setConfirmButton(getResources().getString(R.string.key_general_confirm), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                getPresenter().deleteDevice();
            }
        });
        dialog.show();
    }

    @Override
    public void onDeviceDeleted() {
        // Opens the main tab screen after deletion; this activity does not call finish here.
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
    }

    @Override
    public void showTimeZone(String timeZone) {
        tvTimeZone.setText(timeZone);
    }

    @Override
    public void showVideoSwitch(boolean enable) {
        if (enable) {
            ivVideoSwitch.setImageResource(R.drawable.btn_switch_on);
        } else {
            ivVideoSwitch.setImageResource(R.drawable.btn_switch_off);
        }
    }

    @Override
    public void showSdCardState(String seat) {
        pbSdCard.setVisibility(View.GONE);
        tvSdCardState.setVisibility(View.VISIBLE);
        // Clickable when the text splits on "/" into exactly two parts, or whenever it differs
        // from the no-SD-card string. For example "a/b" gives two parts and is clickable, and any
        // other non-null text that is not the no-card string is clickable as well.
        if(seat!=null&&((seat.split("/").length==2)||(!seat.equals(getString(R.string.key_device_manager_no_sd_card))))){
            llSdCard.setClickable(true);
        }else{
            llSdCard.setClickable(false);
        }
        tvSdCardState.setText(seat);
    }

    @Override
    public void showMotionDetection(boolean enable) {
        if (enable) {
            tvMotionDetection.setText(getString(R.string.key_device_manager_alarm_start));
        } else {
            tvMotionDetection.setText(getString(R.string.key_device_manager_alarm_close));
        }
    }

    @Override
    public void showScreenFlip(boolean enable) {
        if (enable) {
            ivScreenFlip.setImageResource(R.drawable.btn_switch_on);
        } else {
            ivScreenFlip.setImageResource(R.drawable.btn_switch_off);
        }
    }

    @Override
    public void showSummerTime(boolean flag) {
        if (flag) {
            ivSummerTime.setImageResource(R.drawable.btn_switch_on);
        } else {
            ivSummerTime.setImageResource(R.drawable.btn_switch_off);
        }
    }

    @Override
    public void bindDevice() {
        // The success callback is empty, so a completed bind changes nothing on this screen.
        DeviceManager.getInstance().promptAndBindDevice(this, device, new DeviceManager.BindCallback() {
            @Override public void onSuccess() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            // Request code 0 comes from the time zone screen. Code 1 is used by both the name
            // screen and the verification code screen, and either result is read as a new name
            // from "deviceNameModify".
            switch (requestCode) {
                case 0: {//时区
                    String timezone = data.getStringExtra("time_zone");
                    // The device and the label are updated locally before the presenter is asked
                    // to apply the new zone.
                    device.setTimeZone(timezone);
                    tvTimeZone.setText(timezone);
                    getPresenter().setTimeZone(timezone);
                    break;
                }
                case 1: {//设备名字
                    String name = data.getStringExtra("deviceNameModify");
                    tvDeviceName.setText(name);
                    device.setDeviceName(name);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and consumes the key, while every other key takes the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Child screens may change the listed device, so it is fetched again by cid. The presenter
     * gets the fresh instance before the rows are redrawn from it; a device no longer listed
     * closes the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        device = DeviceList.getDevice(device.getCid());
        if (device == null) {
            finish();
            return;
        }
        getPresenter().setDevice(device);
        refreshStatus();
    }

    @Override
    public void reloadDevice() {
        // Only refetches the device by cid, and the rows are not redrawn here.
        device = DeviceList.getDevice(device.getCid());
    }

    @Override
    public DeviceSettingPresenter createPresenter() {
        return new DeviceSettingPresenter(new DeviceSettingsImpl(), this);
    }

    @OnClick({R.id.iv_video_switch, R.id.ll_delete, R.id.ll_device_name,
            R.id.ll_motion_detection, R.id.ll_sd_card, R.id.ll_time_zone_setting,
            R.id.ll_modify_verification_code, R.id.iv_summer_time,
            R.id.iv_screen_flip, R.id.ll_device_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_motion_detection: {
                Intent intent = new Intent(this, DeviceAlarmConfigActivity.class);
                // The alarm screen gets the device parcelled, then looks up its own listed
                // instance by the same cid.
                intent.putExtra("device", device);
                startActivity(intent);
                break;
            }
            case R.id.iv_screen_flip:
                getPresenter().toggleScreenFlip();
                break;
            case R.id.ll_time_zone_setting: {
                Intent intent = new Intent(this, TimezoneSelectActivity.class);
                intent.putExtra("time_zone", device.getTimeZone());
                // Request code 0 matches the time zone branch of onActivityResult.
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.iv_video_switch:
                getPresenter().toggleVideoSwitch();
                break;
            case R.id.iv_summer_time:
                getPresenter().toggleSummerTime();
                break;
            case R.id.ll_modify_verification_code: {
                Logger.print("to modify verification code from DeviceConfigActivity");

                Intent intent = new Intent(this, DeviceVerificationCodeModifyActivity.class);
                intent.putExtra("device", device);
                startActivityForResult(intent, 1);
            }
            // This break sits after the braced block but still ends the verification code case.
            break;
            case R.id.ll_device_name: {
                Intent intent = new Intent(this, DeviceNameModifyActivity.class);
                intent.putExtra("device", device);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.ll_delete:
                showDeleteDialog();
                break;
            case R.id.ll_sd_card: {//SD  卡
                Intent intent = new Intent(this, DeviceTfCardConfigActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
                break;
            }
            case R.id.ll_device_version:
                Logger.print("upgrade status " + device.getUpgradeStatus());
                // Only status 4, the value that showUpgradeStatus marks with the new-version
                // badge, opens the upgrade screen, and other statuses make the row do nothing.
                if (device.getUpgradeStatus() == 4) {
                    Intent intent = new Intent(this, DeviceUpgradeActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void setDeviceName(String name) {
        tvDeviceName.setText(name);
    }

    @Override
    public void showUpgradeStatus(int status) {
        Logger.print("测试 status = " +status);
        // The version text is set only when a current version is known, otherwise the previous
        // text stays.
        if(device!=null&&device.getCurrentVersion()!=null){
            tvDeviceVersion.setText(device.getCurrentVersion());
        }
        // 0 hides the badge only. 2 shows the info row with the upgrade text. 4 shows the badge
        // and hides the info row. Any other value shows the info row without changing its text.
        switch (status) {
            case 0:
                ivNewVersion.setVisibility(View.GONE);
                break;
            case 2:
                llDeviceVersionInfo.setVisibility(View.VISIBLE);
                ivNewVersion.setVisibility(View.GONE);
                tvDeviceVersionInfo.setText(getString(R.string.key_device_manager_upgrade));
                break;
            case 4:// 有新版本
                ivNewVersion.setVisibility(View.VISIBLE);
                llDeviceVersionInfo.setVisibility(View.GONE);
                break;
            default:
                llDeviceVersionInfo.setVisibility(View.VISIBLE);
                ivNewVersion.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The version info row and badge start hidden, and the SD row stays unclickable until
     * showSdCardState receives a state.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_add_device_set), true);
        llDeviceVersionInfo.setVisibility(View.GONE);
        ivNewVersion.setVisibility(View.GONE);
        llSdCard.setClickable(false);
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        device =intent.getParcelableExtra("device");
        // The intent's parcel supplies only the cid, and if DeviceList no longer has that device
        // the screen closes before the presenter is given anything.
        device = DeviceList.getDevice(device.getCid());
        if (device == null) {
            Logger.print("device is null");
            finish();
            return;
        }
        // Shown only when the device supports summer time, otherwise the row keeps its layout
        // visibility.
        if (device.getDeviceAbility().isSupportSummerTime()) {
            llSummerTime.setVisibility(View.VISIBLE);
        }
        // The presenter must hold the device before loadDeviceInfo, which loads information for
        // it.
        getPresenter().setDevice(device);
        getPresenter().loadDeviceInfo();
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config;
    }

}
