/*
 * Drives the firmware upgrade screen with a FirmwareUpgradePresenter built in createPresenter.
 * initListener reloads the device from DeviceList by the intent's cid, starts a version check and
 * fills in the current version. showVersions, showUpgradeProgress, onUpgradeSuccess and
 * onUpgradeFailed implement DeviceUpgradeView and update the screen when they are invoked. The
 * upgrade button opens a confirmation dialog whose yes button starts the upgrade, and the
 * non-cancelable progress dialog built in initData appears on the first progress report.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.device.api.DeviceMaintenance;
import app.device.api.DeviceUpgradeView;
import app.device.impl.DeviceVersionCheckerImpl;
import app.device.presenterimpl.FirmwareUpgradePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.ProgressDialog2;

/**
 * Shows the current and latest firmware versions and runs an upgrade behind a progress dialog. The
 * screen stays on from confirmation until onUpgradeSuccess or onUpgradeFailed.
 */
public class DeviceUpgradeActivity extends TitlebarBaseActivity<DeviceMaintenance> implements DeviceUpgradeView {
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.tv_latest_version)
    TextView tvLatestVersion;
    @BindView(R.id.bt_upgrade)
    Button btUpgrade;

    private Device device;
    /**
     * Created once in initData and reused. initData must therefore run before any callback that
     * touches this dialog.
     */
    private ProgressDialog2 progressDialog2;

    @Override
    public void showVersions() {
        // Each version is written only when it is known, so a null value leaves whatever text the
        // label already shows.
        if (device.getCurrentVersion() != null) {
            tvCurrentVersion.setText(device.getCurrentVersion());
        }
        if (device.getLatestVersion() != null) {
            tvLatestVersion.setText(device.getLatestVersion());
        }
    }

    @Override
    public void onUpgradeSuccess() {
        // The progress dialog may never have appeared if no progress was reported, hence the
        // isShowing check before dismiss.
        if (progressDialog2.isShowing()) progressDialog2.dismiss();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.K2688_upgradeSuccess_1));
        // Outside taps do not close the result dialog, so only the yes button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(getString(R.string.yes), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Failure path. It does the same cleanup as onUpgradeSuccess, with a failure message.
     */
    @Override
    public void onUpgradeFailed() {
        if (progressDialog2.isShowing()) progressDialog2.dismiss();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.K2690_upgradeFailed));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(getString(R.string.yes), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reached from the upgrade button through onClick. Answering no only closes the dialog,
     * leaving the screen flag and the presenter untouched.
     */
    public void showUpgradeConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.K2687_upgradeInfo));
        dialog.setPositiveButton(getString(R.string.yes), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Keep-screen-on is set before the request starts. Only onUpgradeSuccess or onUpgradeFailed clears it.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getPresenter().upgrade();
            }
        });
        dialog.setNegativeButton(getString(R.string.no), new ConfirmDialog.NegativeClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void initListener() {
        device = getIntent().getParcelableExtra("device");
        // The intent extra only supplies the cid. The Device whose versions are read is the one
        // held by DeviceList.
        device = DeviceList.getDevice(device.getCid());

        getPresenter().checkVersion(device);
        // Only the current version is filled here. The latest version waits for showVersions.
        if (device.getCurrentVersion() != null) {
            tvCurrentVersion.setText(device.getCurrentVersion());
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void showUpgradeProgress(int progress) {
        // The first progress report opens the dialog and later reports only update it. For
        // example, 40 fills the bar to 40 of the maximum of 100 set in initData.
        if (!progressDialog2.isShowing()) {
            progressDialog2.show();
        }
        progressDialog2.updateProgress(progress);
    }

    @OnClick(R.id.bt_upgrade)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_upgrade:
                showUpgradeConfirmDialog();
                break;
        }
    }

    @Override
    public DeviceMaintenance createPresenter() {
        // The presenter is built with a DeviceVersionCheckerImpl and with this activity as its
        // view.
        return new FirmwareUpgradePresenter(new DeviceVersionCheckerImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_device_manager_version));
        progressDialog2 = new ProgressDialog2(this);
        // Not cancelable, so the user cannot hide the dialog during the upgrade. The maximum of
        // 100 means progress values fill the bar as percentages.
        progressDialog2.setCancelEnabled(false);
        progressDialog2.setMaxProgress(100);
        progressDialog2.setProgressText(getString(R.string.K2691_upgradeProgress) + "...");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_upgrade;
    }
}
