/*
 * Collects a country code, phone number and six-digit code, asks the presenter to send the code,
 * and forwards the combined number and code to the password screen. The presenter is built with
 * this activity, and getCountryCode, getPhoneNumber and onAuthCodeSent are the view methods it is
 * given. The next button starts disabled in initListener. It is re-enabled only by the two text
 * watchers set up in initView, which both apply the same length rule. The country label is filled
 * from whatever the country picker returns.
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

import account.presenter.SignUpAuthCodePresenter;

import app.user.api.SignUpAuthCodeViewApi;
import app.user.api.SignUpAuthCodePresenterApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class SignInSendAuthCodeToPhoneActivity extends TitlebarBaseActivity<SignUpAuthCodePresenterApi> implements SignUpAuthCodeViewApi {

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
    public void initListener() {
        // Disabled until both fields pass the length check in the watchers; the background is
        // swapped as well because setClickable alone does not change how the button looks.
        btNext.setClickable(false);
        btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The back icon closes this screen without returning any result.
        setTitleWithLeftIcon(getString(R.string.key_login_register), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignInSendAuthCodeToPhoneActivity.this.finish();
            }
        });
    }

    @Override
    public SignUpAuthCodePresenterApi createPresenter() {
        return new SignUpAuthCodePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in_by_phone_number;
    }

    @Override
    public void initView() {
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every phone edit and re-checks both fields. It enables the button when
            // the phone text has at least 10 characters and the code exactly 6, so 11 characters
            // also pass. For example, 9 phone characters with a 6-character code stay disabled.
            // Lengths count any character, including spaces.
            @Override
            public void afterTextChanged(Editable s) {
                //合法手机号码为10位
                if (etPhoneNumber.getText().toString().length() >= 10 && etAuthCode.getText().length() == 6) {
                    btNext.setClickable(true);
                    btNext.setBackgroundResource(R.drawable.user_selector_confirm);
                } else {
                    btNext.setClickable(false);
                    btNext.setBackgroundResource(R.drawable.register_btn_unclickable);
                }
            }
        });

        // This mirror watcher lets the button state follow whichever field changed last; without
        // it, typing the code after the number would never enable the button.
        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //合法手机号码为10位
                if (etPhoneNumber.getText().toString().length() >= 10 && etAuthCode.getText().length() == 6) {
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
    public String getCountryCode() {
        // Returns the label text as shown, which is the layout's default until a country is
        // picked.
        return tvCountry.getText().toString();
    }

    @Override
    public void onAuthCodeSent() {
        // After a successful send the label shows the success text and stops taking taps, so the
        // code cannot be sent again from this screen.
        tvSend.setText(getString(R.string.key_login_send_success));
        tvSend.setClickable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent updates the label, whatever the request or result code; the value is
        // read from the "countryCode" extra.
        if (data != null) {
            String country = data.getStringExtra("countryCode");
            tvCountry.setText(country);
        }

    }

    @Override
    public String getPhoneNumber() {
        return etPhoneNumber.getText().toString();
    }

    @OnClick({R.id.tv_country, R.id.tv_send, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_country:
                // Request code 1 is not checked in onActivityResult.
                startActivityForResult(new Intent(this, CountryCodeSelectActivity.class), 1);
                break;
            case R.id.tv_send:
                getPresenter().sendAuthCode();
                break;
            case R.id.bt_next:
                Intent intent = new Intent(this, PasswordActivity.class);
                // The country label text is joined directly to the number with no separator; if
                // the label reads +39 and the field 3331234567, the extra is +393331234567.
                intent.putExtra("phoneNumber", tvCountry.getText() + etPhoneNumber.getText().toString());
                // The code is passed on as typed; this screen does not verify it.
                intent.putExtra("authCode", etAuthCode.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
