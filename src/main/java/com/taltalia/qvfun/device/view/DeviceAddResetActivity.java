/*
 * Shows the device-reset step of adding a device and moves on only once location services are on
 * and a permission request has been made. initListener reads the DeviceAddInfo from the "result"
 * extra and passes it to the presenter. Pressing next takes one of three paths. If location is
 * already on, it goes straight to the permission request. If location is off and permission is
 * held, it goes through AppManager's location-setting request. Otherwise a dialog opens the system
 * location settings with request code 2. Both setting paths come back through onActivityResult,
 * which repeats the same hide-hint, request-permission, then presenter next() sequence. The "not
 * reset" link opens DeviceAddResetHintActivity.
 */
package com.taltalia.qvfun.device.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.module.common.util.AppManager;
import app.util.Logger;
import lib.core.common.util.PermissionHelper;
import app.device.add.contract.AddStepPresenter;
import app.device.add.contract.IntentView;
import app.device.add.impl.ConfigNextModelImpl;
import device.add.presenter.AddWayPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;

public class DeviceAddResetActivity extends TitlebarBaseActivity<AddStepPresenter> implements IntentView {
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_not_reset)
    TextView tvNotReset;
    @BindView(R.id.ll_location_hint)
    LinearLayout llLocationHint;

    /**
     * GONE removes the hint from the layout entirely, so the views below it move up instead of
     * leaving a blank gap.
     */
    private void setLocationHintVisible(boolean isShow) {
        llLocationHint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset;
    }

    @Override
    public AddStepPresenter createPresenter() {
        return new AddWayPresenter(new ConfigNextModelImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_add_device_initializer));
    }

    @Override
    public void initView() {
        setCancelAction();
    }

    @Override
    public void initListener() {
        // getParcelableExtra returns null when the extra is absent, so the presenter can receive
        // null info here.
        DeviceAddInfo info = getIntent().getParcelableExtra("result");
        getPresenter().onStepChanged(info, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The system settings screen reports no useful result, so resultCode is ignored and
            // the location state is checked again. If location is still off, nothing changes and
            // the user has to press next again.
            case 2: // back from the system location settings
                if (AppManager.isLocationEnabled()) {
                    setLocationHintVisible(false);
                    PermissionHelper.requestPermission(activity,
                            () -> getPresenter().next());
                }
                break;

            case AppManager.REQUEST_LOCATION_SETTING:
                // Every result for this request is logged first. Only RESULT_OK and
                // RESULT_CANCELED change the screen, and any other code is just logged.
                Logger.log("location failed:" + resultCode);
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Logger.log("location request success");
                        setLocationHintVisible(false);
                        PermissionHelper.requestPermission(activity,
                                () -> getPresenter().next());
                        break;
                    case Activity.RESULT_CANCELED:
                        Logger.log("location request cancel");
                        // Cancelling leaves location off, so the hint stays visible to explain why
                        // the flow has stopped.
                        setLocationHintVisible(true);
                        break;
                }
                break;

            default:
                break;
        }
    }

    @OnClick({R.id.bt_next, R.id.tv_not_reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // While location is off, the return below stops the flow before next() is reached.
                // The permission check decides whether AppManager can ask directly or the user
                // must be sent to system settings.
                if (!AppManager.isLocationEnabled()) {
                    Logger.log("location failed");
                    if (AppManager.hasLocationPermission(this)) {
                        AppManager.requestLocationSetting(this);
                    } else {
                        ConfirmDialog dialog = new ConfirmDialog(this);
                        dialog.setMessage(getString(R.string.key_device_add_open_location));
                        dialog.setConfirmButton(getString(R.string.key_general_confirm), () -> {
                            dialog.dismiss();
                            // Request code 2 ties this launch to the first case in
                            // onActivityResult.
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
                        });
                        dialog.setCancelButton(getString(R.string.key_general_cancel), dialog::dismiss);
                        dialog.show();
                    }
                    return;
                }
                setLocationHintVisible(false);
                // next() runs only from the permission callback, so the presenter advances after
                // the request has been handled.
                PermissionHelper.requestPermission(activity,
                        () -> getPresenter().next());
                break;
            case R.id.tv_not_reset:
                startActivity(new Intent(this, DeviceAddResetHintActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Needed by IntentView. It starts whatever Intent it is given, with no result expected.
     */
    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }
}
