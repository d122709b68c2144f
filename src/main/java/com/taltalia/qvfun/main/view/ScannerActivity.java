/*
 * Scans a QR code, parses it into device-add info and takes the user through adding that device.
 * The base CaptureActivity hands decoded text to onDecode. Unparseable text shows an error dialog
 * that restarts the preview, and a uid already in the local Device table closes the screen.
 * Otherwise bindDevice checks the device's online status: 0 opens the reset page, and 1 asks for
 * confirmation before bindDeviceToCloud registers the device, possibly after
 * requestAuthCodeAndBind asks for an auth code. Results that arrive while paused wait in
 * pendingResult until onResume, and the progress dialog covers each network step.
 */
package com.taltalia.qvfun.main.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Logger;
import app.core.common.util.ToastUtil;
import app.device.add.impl.ConfigStore;
import app.device.add.impl.DeviceManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.avidsen.easymatecam.R;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.ScannerConfig;
import com.gyf.barlibrary.ImmersionBar;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.device.view.DeviceAddResetActivity;
import com.taltalia.qvfun.device.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.device.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.support.AuthCodeHelper;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Builds on the zxing CaptureActivity, which supplies the camera preview and decoding; this
 * subclass supplies the layout ids and decides what a decoded string leads to.
 */
public class ScannerActivity extends CaptureActivity {

    private ImmersionBar immersionBar;

    private Button scanButton;
    private ImageButton rightImageButton;
    private ProgressDialog progressDialog;

    /**
     * Set in onPause and cleared in onResume. Async results that arrive while it is true are
     * kept in pendingResult and handled on resume.
     */
    private boolean paused = false;
    /**
     * A single slot, so a second result parked before resume replaces the first; onResume clears
     * it before running it.
     */
    private Runnable pendingResult;

    static {
        // These are static fields on ScannerConfig, so setting them here affects every scanner in
        // the process, not only this screen.
        ScannerConfig.IS_VIBRATE = true;
        ScannerConfig.IS_PLAY_BEEP = true;
    }

    /**
     * Creates the dialog once and reuses it afterwards; the back key can cancel it, but a touch
     * outside it cannot.
     */
    private void createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Used when the decoded text cannot be parsed as device info. The dialog cannot be cancelled,
     * so OK is the only way out, and OK restarts the preview at once so scanning goes on.
     */
    private void showQrError() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setIcon(R.drawable.publico_icon_error);
        dialog.setTitle(getString(R.string.key_add_device_qr_error));
        dialog.setMessage(getString(R.string.key_add_device_qr_error_prompt));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.CL_OK), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                restartPreviewAfterDelay(0);
            }
        });
        dialog.show();
    }

    /**
     * Sends the parsed info under the "result" extra and finishes, so going back from the reset
     * page does not return to the scanner.
     */
    protected void openResetPage(DeviceAddInfo result, Context context) {
        Intent intent = new Intent(context, DeviceAddResetActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
        finish();
    }

    /**
     * The custom layout is set after show(), which replaces the content ProgressDialog builds for
     * its spinner style; the isShowing check makes repeated calls harmless.
     */
    public void showProgress() {
        createProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected int getPreviewViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewfinderViewId() {
        return R.id.viewfinder_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setBeepManageRes(R.raw.beep);
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f);
        // Below API 23, fitsSystemWindows is turned on so the content is laid out below the status
        // bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.fitsSystemWindows(true);
        }
        immersionBar.init();

        CommonTitleBar titleBar = findViewById(R.id.publico_titlebar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_ui_color_white));
        TextView tvContent = titleBar.getCenterTextView();
        tvContent.setTextColor(getResources().getColor(R.color.title_text));
        tvContent.setText(R.string.key_add_device_scan_the_qr_code);
        ImageButton leftImageButton = titleBar.getLeftImageButton();
        leftImageButton.setImageResource(R.drawable.publico_selector_btn_back);
        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightImageButton = titleBar.getRightImageButton();
        rightImageButton.setImageResource(R.drawable.photo_album_edit_normal);
        rightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });

        // Restarting the preview with zero delay is how the user retries after a failed or
        // rejected scan.
        scanButton = findViewById(R.id.btn_scan_qr);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartPreviewAfterDelay(0);
            }
        });
        // Clears the shared ConfigStore state, so a new add flow does not reuse the step, password
        // or device id of an earlier one.
        ConfigStore.stepIndex = -1;
        ConfigStore.password = null;
        ConfigStore.deviceId = null;
    }

    @Override
    protected void onDecode(String rawResult) {
        // An empty decode result only shows a toast; nothing here restarts the preview, so the
        // user retries with the scan button.
        if (rawResult.equals("")) {
            Toast.makeText(this, getString(R.string.OT_Scan_failed), Toast.LENGTH_SHORT).show();
        } else {
            Logger.info("on decode :" + rawResult);
            DeviceAddInfo addInfo = DeviceManager.parseDeviceAddInfo(rawResult);
            if (addInfo != null) {
                // Looks for local Device rows whose cid equals the parsed uid. Any match means the
                // device is already added, so the screen closes with a toast instead of binding
                // again.
                List<Device> list = SQLite.select()
                        .from(Device.class).where(Device_Table.cid.eq(addInfo.getUid()))
                        .queryList();
                if (list.size() > 0) {
                    ToastUtil.show(R.string.key_device_already_exist);
                    finish();
                    return;
                }
                bindDevice(addInfo, this);
            } else {
                showQrError();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (pendingResult != null) {
            Runnable result = pendingResult;
            pendingResult = null;
            result.run();
        }
    }

    /**
     * Shows progress, then asks DeviceManager for the device's online status using its uid and
     * auth code, and receives the Integer on the main thread. Status 0 leads to the reset page and
     * 1 to the online confirmation; any other value only hides the progress and leaves the user on
     * the scanner.
     */
    protected void bindDevice(final DeviceAddInfo config, final Context context) {
        showProgress();
        DeviceManager.getInstance().checkDeviceOnline(config.getUid(), config.getAuthCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer statusCode) {
                        // While paused the result waits for onResume, with the progress still up.
                        if (paused) {
                            // The lambda calls this same onNext with the captured status. onResume
                            // clears paused before running it, so the second call passes the check
                            // and takes the switch normally.
                            pendingResult = () -> onNext(statusCode);
                            return;
                        }
                        hideProgress();

                        switch (statusCode) {
                            case 0:
                                openResetPage(config, context);
                                break;
                            case 1:
                                showOnlineConfirm(config, statusCode);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.error(e);
                        hideProgress();
                        showToast(getString(R.string.key_add_device_add_failure));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens a popup under the title bar's right button with two entries, manual input and device
     * search. Each entry dismisses the popup, opens its screen and finishes the scanner.
     */
    public void showAddMenu() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_device_search, null);
        TextView tvAdd = view.findViewById(R.id.tv_add);
        TextView tvSearch = view.findViewById(R.id.tv_search);

        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(ScannerActivity.this, DeviceInfoInputActivity.class));
                ScannerActivity.this.finish();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(ScannerActivity.this, DeviceSearchActivity.class));
                ScannerActivity.this.finish();
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The popup has no size before it is shown, so the view is measured without bounds to get
        // the width used for placing it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int mPopupWidth = view.getMeasuredWidth();
        // The x offset lines up the popup's right edge two thirds of the way across the button.
        // For example, a 300 px popup and a 90 px button give -300 + 60 = -240, so the popup runs
        // from 240 px left of the button to 60 px into it, 10 px below the button.
        popupWindow.showAsDropDown(rightImageButton, -mPopupWidth + rightImageButton.getWidth() * 2 / 3, 10);
    }

    /**
     * OK goes on to register the device with the cloud; cancel closes the scanner.
     */
    protected void showOnlineConfirm(final DeviceAddInfo addInfo, int connectStatus) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.key_add_device_online));
        dialog.setPositiveButton(getString(R.string.key_general_ok), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                bindDeviceToCloud(addInfo);
            }
        });
        dialog.setNegativeButton(getString(R.string.key_general_cancel), new ConfirmDialog.NegativeClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Registers the device through DeviceManager.bindDevice. Code 0 shows a success toast, opens
     * DeviceAddConfigActivity with the info under "result" and finishes the scanner.
     */
    public void bindDeviceToCloud(final DeviceAddInfo addInfo) {
        showProgress();
        DeviceManager.getInstance().bindDevice(addInfo, false, new LoadListener<DeviceManager.BindResult>() {
            @Override
            public void onResult(QvResult<DeviceManager.BindResult> result) {
                // Same paused rule as in bindDevice: the result waits for onResume.
                if (paused) {
                    // As in bindDevice, the lambda replays this same callback with the captured
                    // result once onResume runs it.
                    pendingResult = () -> onResult(result);
                    return;
                }
                hideProgress();
                Logger.info("bind device result:" + result.getCode());
                if (result.getCode() == 0) {
                    ToastUtil.show(R.string.key_add_device_successfully_added);

                    Intent intent = new Intent(ScannerActivity.this, DeviceAddConfigActivity.class);
                    intent.putExtra("result", addInfo);
                    startActivity(intent);
                    ScannerActivity.this.finish();
                } else {
                    // Any code other than 0 leads to one of three outcomes: a retry with a
                    // user-entered auth code, a device-not-found toast, or a generic failure toast
                    // that appends the raw code. For example, code 5 shows the failure text
                    // followed by " : 5".
                    switch (result.getCode()) {
                        case 100152003:
                            // ask for the auth code and try again
                            requestAuthCodeAndBind(addInfo);
                            break;
                        case 100152004:
                            showToast(ScannerActivity.this.getString(R.string.key_sdk_device_noexist));
                            break;
                        default:
                            showToast(ScannerActivity.this.getString(R.string.key_add_device_add_failure) + " : " + result.getCode());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Stores the entered code on the same DeviceAddInfo and calls bindDeviceToCloud again, so each
     * rejection of that kind prompts again. Cancelling ends the loop; the progress was already
     * hidden, so the user is left on the scanner.
     */
    public void requestAuthCodeAndBind(final DeviceAddInfo addInfo) {
        AuthCodeHelper.getInstance().requestAuthCode(ScannerActivity.this, new AuthCodeHelper.OnAuthCodeListener() {
            @Override
            public void onAuthCode(String authCode) {
                addInfo.setAuthCode(authCode);
                bindDeviceToCloud(addInfo);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void showToast(String msg) {
        ToastUtil.show(msg);
    }
}
