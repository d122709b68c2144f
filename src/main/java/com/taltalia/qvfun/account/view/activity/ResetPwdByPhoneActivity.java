/*
 * Second step of a phone-based password reset: it receives the phone number and auth code from the
 * previous screen and packs them into a QvUser. Two text watchers keep the next button disabled
 * until both password fields hold 6 to 16 characters. A tap on that button hands the prepared user
 * to the presenter. The typed passwords are not copied into the user; they are exposed only
 * through getPassword and getConfirmPassword, which read the fields at the moment of the call.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.user.api.CredentialInfoApi;
import account.presenter.ResetPwdByPhonePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvweb.publico.entity.QvUser;

public class ResetPwdByPhoneActivity extends TitlebarBaseActivity<ResetPwdByPhonePresenter> implements CredentialInfoApi {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Built once in initView from the intent extras and passed unchanged on every tap of btNext.
     */
    private QvUser user;

    @Override
    public void initListener() {
        /*密码框输入内容改变监听*/
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = etPassword.getText().toString();
                String confirmPwd = etConfirmPwd.getText().toString();
                // Both fields must be 6 to 16 characters long; equality is not checked. For
                // example, "abc123" and "abc12" leave the button disabled because the second has 5
                // characters, while "abc123" and "xyz789" enable it.
                if (pwd.length() < 6 || pwd.length() > 16 || confirmPwd.length() < 6 || confirmPwd.length() > 16) {
                    btNext.setClickable(false);
                    btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
                } else {
                    btNext.setClickable(true);
                    btNext.setBackgroundResource(R.drawable.user_selector_confirm);
                }
            }
        });
        /*确定密码输入框变更监听*/
        etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the password watcher, so whichever field changes last decides the
                // button state.
                String pwd = etPassword.getText().toString();
                String confirmPwd = etConfirmPwd.getText().toString();
                if (pwd.length() < 6 || pwd.length() > 16 || confirmPwd.length() < 6 || confirmPwd.length() > 16) {
                    btNext.setClickable(false);
                    btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
                } else {
                    btNext.setClickable(true);
                    btNext.setBackgroundResource(R.drawable.user_selector_confirm);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Starts disabled because both password fields are empty, which fails the 6-character
        // minimum.
        btNext.setClickable(false);
        btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
        btNext.setText(getString(R.string.key_login_reset_password));
        Intent intent = getIntent();
        // ResetPwdSendAuthCodeToPhoneActivity puts these extras here, with the country text
        // already prepended to the number.
        String phoneNumber = intent.getStringExtra("phoneNumber");
        String authCode = intent.getStringExtra("authCode");
        user = new QvUser();
        user.setAuthCode(authCode);
        user.setMobile(phoneNumber);
        user.setType(0);
        user.setEmail("");
        // The account is the same string as the mobile number. Email, real name and nick are set
        // to empty strings, not left unset.
        user.setAccount(phoneNumber);
        user.setRealName("");
        user.setNick("");
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_password;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithLeftIcon(getString(R.string.key_login_reset_password), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public ResetPwdByPhonePresenter createPresenter() {
        return new ResetPwdByPhonePresenter(this, this);
    }

    @Override
    public String getConfirmPassword() {
        return etConfirmPwd.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // Only the user from initView is passed; the button's clickable state is the only check on
        // the password lengths before this call.
        getPresenter().resetPassword(user);
    }
}
