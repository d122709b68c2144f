/*
 * Shows a device's SD card usage and lets the user format the card. initListener reloads the
 * device from DeviceList by the intent's cid, hands it to the presenter, and asks for the storage
 * state. showStorageUsage draws a bar from the used and total strings, while showStorageText shows
 * a plain message with no bar. Tapping the format row opens a yes/no dialog, and the yes button
 * calls formatSdCard on the presenter.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.api.SdCardView;
import app.device.api.SdCardFormatter;
import app.device.impl.DeviceStorageImpl;
import app.device.presenterimpl.SdCardFormatPresenter;

import app.util.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

public class DeviceTfCardConfigActivity extends TitlebarBaseActivity<SdCardFormatter> implements SdCardView {
    @BindView(R.id.tv_used_state)
    TextView tvUsedState;
    @BindView(R.id.pb_used_state)
    ProgressBar pbUsedState;
    @BindView(R.id.ll_format)
    LinearLayout llFormat;
    private Device device;

    /**
     * Only the positive button acts. The negative listener is empty, so answering no just lets
     * AlertDialog dismiss itself.
     */
    private void showFormatDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.key_device_manager_format_sd_card) + "?")
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().formatSdCard();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
        // progressDialog comes from the base class and is made non-cancelable here, so the back
        // key cannot dismiss it while the presenter's work is in progress.
        progressDialog.setCancelable(false);
    }

    @Override
    public void showStorageText(String text) {
        // The text-only state hides the bar and left-aligns the message, the opposite of the
        // layout that showStorageUsage sets.
        pbUsedState.setVisibility(View.GONE);
        tvUsedState.setGravity(Gravity.START);
        tvUsedState.setText(text);
    }

    @Override
    public void initListener() {
        device = getIntent().getParcelableExtra("device");
        // The extra only provides the cid. The device handed to the presenter is the instance held
        // by DeviceList.
        device = DeviceList.getDevice(device.getCid());
        // The device is handed over before showStorageState is requested, so the presenter already
        // has it when the state is asked for.
        getPresenter().setDevice(device);
        getPresenter().showStorageState();
    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.ll_format)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_format:
                showFormatDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public SdCardFormatter createPresenter() {
        return new SdCardFormatPresenter(new DeviceStorageImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_device_manager_sd_card));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_tf_card_config;
    }

    @Override
    public void showStorageUsage(String usedText, String totalText) {
        Logger.debug("sdcard-----------", "used:  " + usedText + "    total:" + totalText);
        // Strips the GB unit and turns a decimal comma into a point, so "12,5GB" becomes "12.5"
        // and parses to 12.5. Any other unit or stray text makes Double.valueOf throw
        // NumberFormatException.
        Double used = Double.valueOf(usedText.replace("GB", "").replace(",", "."));
        Double total = Double.valueOf(totalText.replace("GB", "").replace(",", "."));
        pbUsedState.setVisibility(View.VISIBLE);
        // The bar works in whole units and intValue truncates, so 12.5 used of 29.7 shows as
        // progress 12 with max 29.
        pbUsedState.setMax(total.intValue());
        pbUsedState.setProgress(used.intValue());
        tvUsedState.setGravity(Gravity.END);
        // The label shows the original strings unchanged, for example "12,5GB/29,7GB".
        tvUsedState.setText(usedText + "/" + totalText);
    }

}
