/*
 * Checks whether the device described by a DeviceAddInfo is online and then either opens the reset
 * screen or asks for confirmation and binds the device through DeviceManager. Subclasses call
 * checkOnlineStatus. A result of 0 leads to gotoResetActivity and 1 leads to showOnlineConfirm.
 * The confirm dialog's OK calls addDevice, whose result opens DeviceAddConfigActivity or shows an
 * error toast. A single lazily built progress dialog is shown before each remote call and
 * dismissed in its callback, and the online-check subscription is kept so onDestroy can dispose
 * it.
 */
package com.taltalia.qvfun.device.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.core.common.util.ToastUtil;
import app.device.add.impl.DeviceManager;

import com.avidsen.easymatecam.R;
import com.gyf.barlibrary.ImmersionBar;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class DeviceInfoGetBaseActivity extends Activity {
    /**
     * Built on first use by ensureProgressDialog and reused for every later showProgress.
     */
    private ProgressDialog progressDialog;
    private ImmersionBar immersionBar;
    /**
     * Null until onSubscribe runs for an online check.
     */
    private Disposable onlineCheck;

    private void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.CustomDialog);
            // Back can cancel the spinner but a tap outside cannot, so a stray touch does not hide
            // it during a call.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    private void addDevice(DeviceAddInfo deviceAddInfo,Context context) {
        // The callback dismisses the progress that was shown in showOnlineConfirm, and the finish
        // at its end closes this screen whether binding succeeded or failed.
        DeviceManager.getInstance().bindDeviceInteractive(context,deviceAddInfo, result -> {
            dismissProgress();
            if (result.retSuccess()) {
                ToastUtil.showRes(R.string.key_add_device_successfully_added);
                Intent intent = new Intent(context, DeviceAddConfigActivity.class);
                intent.putExtra("result", deviceAddInfo);
                startActivity(intent);
            } else {
                int errCode = result.getCode();
                String msg;
                // Three specific codes get their own message and any other code gets the generic
                // failure text plus the code, so a code of 5 shows the failure string followed by
                // " : 5".
                switch (errCode) {
                    case 100152004:
                        msg = context.getString(R.string.key_sdk_device_noexist);
                        break;
                    case 100152003:
                        // This code is shown as the bare number with no text.
                        msg = String.valueOf(errCode);
                        break;
                    case 100152002:
                        msg = context.getString(R.string.key_sdk_device_bind_by_others);
                        break;
                    default:
                        msg = context.getString(R.string.key_add_device_add_failure) + " : " + errCode;
                        break;
                }
                ToastUtil.showText(msg);
            }
            finish();
        });
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        ensureProgressDialog();
        // The isShowing check means a second showProgress while the spinner is already visible
        // does nothing.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            // Set after show, because showing runs the dialog's own onCreate, which would
            // otherwise replace this custom layout.
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f);
        // Only below API 23 is the bar told to fit system windows; from API 23 on the library
        // default is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.fitsSystemWindows(true);
        }
        immersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps the online-check callbacks from running against a destroyed activity.
        if (onlineCheck != null) {
            onlineCheck.dispose();
        }
        immersionBar.destroy();
    }

    protected void checkOnlineStatus(DeviceAddInfo deviceAddInfo, Context context) {
        showProgress();
        // observeOn moves the callbacks to the main thread, which they need because they touch
        // dialogs and start activities.
        DeviceManager.getInstance().checkDeviceOnline(deviceAddInfo.getUid(),
                deviceAddInfo.getAuthCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        onlineCheck = d;
                    }

                    @Override
                    public void onNext(@NonNull Integer i) {
                        dismissProgress();
                        // Any value other than 0 or 1 only hides the progress and leaves the user
                        // on the current screen.
                        switch (i) {
                            case 0:
                                gotoResetActivity(deviceAddInfo, context);
                                break;
                            case 1:
                                showOnlineConfirm(deviceAddInfo, context);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the screen stays open, so the user can confirm again.
                        e.printStackTrace();
                        dismissProgress();
                        ToastUtil.showRes(R.string.key_add_device_add_failure);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void showOnlineConfirm(DeviceAddInfo deviceAddInfo, Context context) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.key_add_device_online));
        // OK shows the progress again before the bind call; the callback in addDevice dismisses
        // it.
        confirmDialog.setPositiveButton(getString(R.string.key_general_ok), (ConfirmDialog.PositiveClickListener) () -> {
            confirmDialog.dismiss();
            showProgress();
            addDevice(deviceAddInfo,context);
        });
        // Cancel closes both the dialog and this activity.
        confirmDialog.setNegativeButton(getString(R.string.key_general_cancel), (ConfirmDialog.NegativeClickListener) () -> {
            confirmDialog.dismiss();
            finish();
        });
        confirmDialog.show();
    }

    protected void gotoResetActivity(DeviceAddInfo deviceAddInfo, Context context) {
        Intent intent = new Intent(context, DeviceAddResetActivity.class);
        intent.putExtra("result", deviceAddInfo);
        startActivity(intent);
        // Finishing means that going back from the reset screen skips this one.
        finish();
    }


}
