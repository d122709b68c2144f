/*
 * Last registration step: the user types a password twice and the screen hands a QvUser to
 * PhoneRegisterPresenter. initListener builds that user from the starting intent's phone number
 * and auth code, and starts the button disabled. Two identical watchers enable the button only
 * while both fields hold 6 to 16 characters.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.user.api.AccountInfoApi;
import account.presenter.PhoneRegisterPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvweb.publico.entity.QvUser;

public class PasswordActivity extends TitlebarBaseActivity<PhoneRegisterPresenter> implements AccountInfoApi {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Built in initListener and reused for every tap. It stays null until initListener runs.
     */
    private QvUser qvUser;

    @Override
    public PhoneRegisterPresenter createPresenter() {
        return new PhoneRegisterPresenter(this, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithLeftIcon(getString(R.string.key_login_register), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after each edit of the first field and rechecks both lengths, since either
            // field can move the pair into or out of range. For example, with 8 and 5 characters
            // the button stays off until the second field reaches 6.
            @Override
            public void afterTextChanged(Editable s) {
                String password = etPassword.getText().toString();
                String confirmPassword = etConfirmPwd.getText().toString();
                // Each field's length must be between 6 and 16 inclusive. A 17-character entry
                // turns the button off again.
                if (password.length() >= 6 && password.length() <= 16 && confirmPassword.length() >= 6 && confirmPassword
                        .length() <= 16) {
                    btNext.setClickable(true);
                    btNext.setBackgroundResource(R.drawable.user_selector_confirm);
                } else {
                    btNext.setClickable(false);
                    btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
                }
            }
        });
        etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // This applies the same rule as the first watcher, so the button state matches
            // whichever field changed last.
            @Override
            public void afterTextChanged(Editable s) {
                String password = etPassword.getText().toString();
                String confirmPassword = etConfirmPwd.getText().toString();
                if (password.length() >= 6 && password.length() <= 16 && confirmPassword.length() >= 6 && confirmPassword.length() <= 16) {
                    btNext.setClickable(true);
                    btNext.setBackgroundResource(R.drawable.user_selector_confirm);
                } else {
                    btNext.setClickable(false);
                    btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // The watchers run only after a text change, so nothing else sets the button's starting
        // state.
        btNext.setClickable(false);
        btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
        btNext.setText(getString(R.string.key_login_register));
        Intent intent = getIntent();
        // A missing extra gives null, and that null is stored in the user as it is.
        String phoneNumber = intent.getStringExtra("phoneNumber");
        String authCode = intent.getStringExtra("authCode");
        qvUser = new QvUser();
        qvUser.setAuthCode(authCode);
        qvUser.setMobile(phoneNumber);
        qvUser.setType(0);
        qvUser.setEmail("");
        qvUser.setAccount("");
        qvUser.setNick("");
        qvUser.setRealName("");
        qvUser.setAccount("");
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // Only qvUser is passed here. The typed passwords are exposed through getPassword
        // and getConfirmPassword.
        getPresenter().register(qvUser);
    }

    @Override
    public String getPassword() {
        // Returns the raw, untrimmed text as it stands when called.
        return etPassword.getText().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public String getConfirmPassword() {
        return etConfirmPwd.getText().toString();
    }
}
