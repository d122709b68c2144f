/*
 * A button tap calls sendResetEmail on ForgetPasswordPresenter with no arguments. The presenter,
 * built with this screen as its only argument, can read the typed account through getAccount. The
 * screen itself only sets a title whose back icon closes it.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.user.api.AccountHolderApi;
import account.presenter.ForgetPasswordPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class ResetPwdByEmailActivity extends TitlebarBaseActivity<ForgetPasswordPresenter> implements AccountHolderApi {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.bt_send_email)
    Button btSendEmail;

    @Override
    public ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithLeftIcon(getString(R.string.key_login_reset_password), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
    }

    @OnClick(R.id.bt_send_email)
    public void onViewClicked() {
        // No input check happens here, so an empty account still reaches the presenter.
        getPresenter().sendResetEmail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public String getAccount() {
        // Returns the field text untrimmed and read at call time, so it reflects the latest edit.
        return etAccount.getText().toString();
    }
}
