/*
 * First step of a phone-based password reset. The user picks a country in a separate activity,
 * types a phone number and asks the presenter to send an auth code. Once the auth code is typed,
 * the next button opens ResetPwdByPhoneActivity with the combined country and number and the code.
 * Two text watchers keep the next button disabled until the number has at least 10 characters and
 * the code has exactly 6. The presenter reads the number and the country text through
 * getPhoneNumber and getCountryCode, and reports success through onAuthCodeSent.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.user.api.ResetPwdAuthCodeViewApi;
import app.user.api.ResetPwdAuthCodePresenterApi;
import account.presenter.SendMobileAuthCodePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class ResetPwdSendAuthCodeToPhoneActivity extends TitlebarBaseActivity<ResetPwdAuthCodePresenterApi> implements
ResetPwdAuthCodeViewApi {

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.bt_next)
    Button btNext;

    @Override
    public int getLayoutId() {

        return R.layout.activity_sign_in_by_phone_number;
    }


    @Override
    public void initView() {
        // Disabled at start because both fields are empty and cannot meet the 10-character and
        // 6-character rules.
        btNext.setClickable(false);
        btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
    }

    @Override
    public void initListener() {
        /*手机号码输入框变更监听*/
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, a 10-character number with the code "12345" stays disabled; adding
                // a sixth code digit enables the button, and a seventh disables it again.
                if (s.length() >= 10 && etAuthCode.getText().length() == 6) {
                    btNext.setClickable(true);
                    btNext.setBackgroundResource(R.drawable.user_selector_confirm);
                } else {
                    btNext.setClickable(false);
                    btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
                }

            }
        });
        /*验证码输入内容改变监听*/
        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The mirror of the phone watcher, so editing either field re-evaluates the same
                // pair of conditions.
                if (etPhoneNumber.getText().toString().length() >= 10 && s.length() == 6) {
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
    public void initData(Bundle savedInstanceState) {
        setTitleWithLeftIcon(getString(R.string.key_login_reset_password), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public ResetPwdAuthCodePresenterApi createPresenter() {
        // The empty braces make an anonymous subclass with no overrides, so it behaves as a plain
        // SendMobileAuthCodePresenter.
        return new SendMobileAuthCodePresenter(this) {
        };
    }


    /**
     * Returns the typed number without the country code. getCountryCode supplies the country text
     * separately.
     */
    @Override
    public String getPhoneNumber() {
        return etPhoneNumber.getText().toString();
    }

    @Override
    public String getCountryCode() {
        return tvCountry.getText().toString();
    }

    @OnClick({R.id.tv_country, R.id.bt_next, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_country:
                // Request code 1 is not checked in onActivityResult, so any returned result with
                // data updates the country text.
                startActivityForResult(new Intent(this, CountryCodeSelectActivity.class), 1);
                break;
            case R.id.bt_next://跳转修改密码(填写账号密码)
                Intent intent = new Intent(this, ResetPwdByPhoneActivity.class);
                // The country text and the number are joined with no separator, unlike
                // getPhoneNumber, which returns the number alone. For example, "+39" and
                // "3331234567" become "+393331234567".
                intent.putExtra("phoneNumber", tvCountry.getText() + etPhoneNumber.getText().toString());
                intent.putExtra("authCode", etAuthCode.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_send:
                // Nothing in this class disables tvSend except onAuthCodeSent, so repeated taps before
                // then reach the presenter again.
                getPresenter().sendAuthCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is skipped so the current country stays. A result without the countryCode
        // extra still reaches setText.
        if (data != null) {
            String s = data.getStringExtra("countryCode");
            tvCountry.setText(s);
        }
    }

    @Override
    public void onAuthCodeSent() {
        // The send control stays disabled for the life of this activity, because nothing here
        // makes it clickable again.
        tvSend.setText(getString(R.string.key_login_send_success));
        tvSend.setClickable(false);
    }
}
