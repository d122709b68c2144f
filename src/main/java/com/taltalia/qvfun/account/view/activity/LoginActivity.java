/*
 * Drives the login screen: it checks the username and password fields and asks LoginPresenter to
 * log in, then opens the tab screen when the presenter reports success. The register and
 * lost-password buttons share one bottom dialog whose two choices open phone or email screens,
 * depending on its type argument. Tapping the image enough times opens a hidden dialog that stores
 * a server ip and port, starts the loading screen and ends the current process. Back sends the
 * task to the background instead of closing the screen.
 */
package com.taltalia.qvfun.account.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.common.util.ToastUtil;
import app.user.api.LoginViewApi;
import app.user.impl.UserLoginImpl;
import account.presenter.LoginPresenter;
import app.user.ui.PasswordMaskWatcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.core.QvCore;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.qvfun.publico.support.DisplayUtil;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginViewApi {

    @BindView(R.id.et_username)
    EditText etUser;
    @BindView(R.id.et_pwd_login)
    EditText etPwd;
    @BindView(R.id.bt_next)
    Button btLogin;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.bt_loss_password)
    Button btLossPwd;
    @BindView(R.id.imageView)
    ImageView imageView;
    /**
     * Counts image taps since the server dialog last opened. Other buttons never reset it.
     */
    private int clickCount = 0;

    /**
     * Both fields are trimmed, so whitespace-only input counts as empty and outer spaces are never
     * sent. The username is checked first, so at most one toast shows. The presenter's login
     * call is reached only when both fields are non-empty.
     */
    private void attemptLogin() {
        String account = etUser.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(R.string.key_login_username_cannot_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.key_login_password_cannot_empty);
        } else {
            getPresenter().login(account, password);
        }
    }

    /**
     * Builds a dialog in code with two fields, each 150 dp wide. Confirm clears the core's local
     * server address and saves both fields into AppSettings under "server_ip" and "server_port".
     * No validation happens, so empty input is stored as empty strings. It then starts
     * LoadingActivity and kills this process, so the saves are made before the process ends.
     * Cancel only dismisses.
     */
    private void showServerAddressDialog() {

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText ipEdit = new EditText(this);
        ipEdit.setHint("ip");
        ipEdit.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(this, 150), DisplayUtil.dip2px(this, 50)));
        final EditText portEdit = new EditText(this);
        portEdit.setHint("port");
        portEdit.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(this, 150), DisplayUtil.dip2px(this, 50)));
        linearLayout.addView(ipEdit);
        linearLayout.addView(portEdit);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("输入ip和端口");
        builder.setView(linearLayout);
        builder.setPositiveButton(getResources().getString(R
                .string.key_general_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                QvCore.getInstance().clearLocalServerAddress();
                AppSettings.getInstance().putString("server_ip", ipEdit.getText().toString());
                AppSettings.getInstance().putString("server_port", portEdit.getText().toString());
                startActivity(new Intent(LoginActivity.this, LoadingActivity.class));
                Process.killProcess(Process.myPid());
            }
        });
        builder.setNegativeButton(getResources().getString(R
                .string.key_general_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示忘记密码对话框
     *
     * @param type 0:注册 1:忘记密码
     */
    private void showForgotPasswordDialog(int type) {
        View selectView = LayoutInflater.from(this).inflate(R.layout.dialog_forgot_pwd_view, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(selectView);
        // setContentView must come first: it gives the inflated view the layout params read here,
        // and without it params would be null. The width is then forced to the full screen width.
        ViewGroup.LayoutParams params = selectView.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth(this);
        selectView.setLayoutParams(params);

        TextView tvPhone = selectView.findViewById(R.id.tv_phone);
        TextView tvMail = selectView.findViewById(R.id.tv_email);
        TextView tvCancel = selectView.findViewById(R.id.tv_cancel);

        // Any type other than 0 or 1 keeps the layout's own texts. Taps on the two rows then only
        // dismiss the dialog.
        if (type == 0) {
            tvPhone.setText(R.string.key_login_register_by_phone_number);
            tvMail.setText(R.string.key_login_register_by_email);
        } else if (type == 1) {
            tvPhone.setText(R.string.key_login_getback_by_phone_number);
            tvMail.setText(R.string.key_login_getback_by_email);
        }

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    startActivity(new Intent(LoginActivity.this, SignInSendAuthCodeToPhoneActivity.class));
                } else if (type == 1) {
                    startActivity(new Intent(LoginActivity.this, ResetPwdSendAuthCodeToPhoneActivity.class));
                }
                dialog.dismiss();
            }
        });

        tvMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    startActivity(new Intent(LoginActivity.this, SignInByEmailActivity.class));
                } else if (type == 1) {
                    startActivity(new Intent(LoginActivity.this, ResetPwdByEmailActivity.class));
                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window is pinned to the bottom edge with the BottomDialog_Animation style. These
        // window calls are made before show.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }

    @Override
    public void watchPasswordMask() {
        // Each call adds another watcher, so calling this twice attaches two.
        etPwd.addTextChangedListener(new PasswordMaskWatcher(etPwd));
    }

    @Override
    public void showPasswordMask() {
        // The field gets a fixed placeholder that does not depend on the saved password's length
        // or content.
        String pwd = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf";
        etPwd.setText(pwd);
    }

    @Override
    public void onLoginSuccess() {
        // Finishing after starting MainTabActivity means back from the tabs does not return to
        // this screen.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    @Override
    public void showAccount(String data) {
        etUser.setText(data);
    }

    @OnClick({R.id.bt_next, R.id.bt_register, R.id.bt_loss_password, R.id.imageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                attemptLogin();
                break;
            case R.id.bt_register:
                showForgotPasswordDialog(0);
                break;
            case R.id.bt_loss_password:
                showForgotPasswordDialog(1);
                break;
            case R.id.imageView:
                // The check runs before the increment, so the dialog opens on the sixth tap. Taps
                // one to five raise clickCount from 0 to 5; the sixth sees 5, opens the dialog and
                // resets the count to 0.
                if (clickCount == 5) {
                    showServerAddressDialog();
                    clickCount = 0;
                } else {
                    clickCount++;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the whole task behind other apps and consumes the key, so this activity
            // is neither finished nor popped.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public LoginPresenter createPresenter() {
        // The presenter gets UserLoginImpl and this activity for both of its remaining parameters.
        return new LoginPresenter(new UserLoginImpl(), this, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The saved name is requested before the saved password.
        getPresenter().showSavedName();
        getPresenter().showSavedPassword();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

}
