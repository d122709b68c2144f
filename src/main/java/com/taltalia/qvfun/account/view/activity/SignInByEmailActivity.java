/*
 * A sign-up screen: the form's fields are read only when the button is tapped, and
 * RegisterPresenter, backed by a RegisterImpl, does the rest. The title is cleared, and the
 * keyboard is kept hidden when the screen opens.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.user.api.EmailRegisterPresenterApi;
import app.user.api.RegisterViewApi;
import app.user.impl.RegisterImpl;
import account.presenter.RegisterPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

/**
 * A form whose single button passes username, email, password and confirmation to the presenter.
 * onRegistered closes it.
 */
public class SignInByEmailActivity extends TitlebarBaseActivity<EmailRegisterPresenterApi> implements RegisterViewApi {

    @BindView(R.id.et_sign_in_username)
    EditText etUsername;
    @BindView(R.id.et_sign_in_email)
    EditText etEmail;
    @BindView(R.id.et_sign_in_password)
    EditText etPassword;
    @BindView(R.id.et_sign_in_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.bt_sign_in_sign)
    Button btSignIn;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @Override
    public int getLayoutId() {

        return R.layout.activity_sign_in;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle("");
        // Keeps the keyboard from popping up on the first field when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public EmailRegisterPresenterApi createPresenter() {
        return new RegisterPresenter(new RegisterImpl(), this);
    }

    @OnClick(R.id.bt_sign_in_sign)
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.bt_sign_in_sign:
                // The raw text of all four fields goes through unchecked; any length or match rule
                // is left to the presenter.
                getPresenter().register(etUsername.getText().toString(), etEmail.getText().toString(), etPassword.getText().toString(), etConfirmPassword.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegistered() {
        finish();
    }
}
