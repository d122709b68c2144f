/*
 * Collects the current, new and repeated passwords and hands all three to a presenter built from
 * ModifyPasswordImpl and this screen. The presenter reports success back through
 * onPasswordModified. The field references are filled by the generated binding. initData only sets
 * the screen title.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.user.api.ModifyPasswordPresenterApi;
import app.user.api.ModifyPasswordViewApi;
import app.user.impl.ModifyPasswordImpl;
import account.presenter.ModifyPasswordPresenter;
import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class AccountPasswordModifyActivity extends TitlebarBaseActivity<ModifyPasswordPresenterApi> implements ModifyPasswordViewApi {

    @BindView(R.id.et_current_password)
    PasswordEditText etCurrentPassword;
    @BindView(R.id.et_new_password)
    PasswordEditText etNewPassword;
    @BindView(R.id.et_repeat_password)
    PasswordEditText etRepeatPassword;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    /**
     * This activity is handed to the presenter as its second argument. Here the success callback
     * only shows the password-change success message and closes the screen.
     */
    @Override
    public void onPasswordModified() {
        showToastById(R.string.DM_EditPwd_Success);
        finish();
    }

    @OnClick(R.id.bt_confirm)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_confirm:
                // Text is passed as typed, without the trimming the login screen applies. No
                // emptiness or match check happens here.
                String strCurrentPwd = etCurrentPassword.getText().toString();
                String strNewPwd = etNewPassword.getText().toString();
                String strRepeatPwd = etRepeatPassword.getText().toString();
                getPresenter().modifyPassword(strCurrentPwd,strNewPwd,strRepeatPwd);
                break;
        }
    }

    @Override
    public ModifyPasswordPresenterApi createPresenter() {
        // Each call builds a fresh presenter with a new ModifyPasswordImpl and this activity as
        // its view.
        return new ModifyPasswordPresenter(new ModifyPasswordImpl(),this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.ME_Change_Password));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_password_modify;
    }

}
