/*
 * Runs the account settings screen. initListener passes the current user from UserInfoProvider to
 * the LogoutPresenter, which fills in the name, mobile and email through the set methods. Tapping
 * change password opens the password screen, and tapping logout opens a confirm dialog whose OK
 * button calls the presenter's logout.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.main.module.me.contract.MeSettingPresenter;
import app.main.module.me.contract.MeSettingView;
import app.data.model.AlarmLogoutModel;
import app.presenter.impl.LogoutPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.user.UserInfoProvider;

public class MeSettingActivity extends TitlebarBaseActivity<MeSettingPresenter> implements MeSettingView {
	@BindView(R.id.tv_username)
	TextView tvUsername;
	@BindView(R.id.tv_mobile)
	TextView tvMobile;
	@BindView(R.id.tv_email)
	TextView tvEmail;
	@BindView(R.id.ll_change_password)
	LinearLayout llChangePassword;
	@BindView(R.id.tv_logout)
	TextView tvLogout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_setting;
	}

	@Override
	public MeSettingPresenter createPresenter() {
		// The presenter is a LogoutPresenter built on an AlarmLogoutModel, and it receives this
		// activity as its view.
		return new LogoutPresenter(new AlarmLogoutModel(), this);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		showTitle(getString(R.string.TB_Setting));
	}

	@Override
	public void initListener() {
		getPresenter().showUser(UserInfoProvider.getUser());
	}

	@OnClick(value = {R.id.ll_change_password, R.id.tv_logout})
	public void onClick(View view) {
		// Only the two ids named in @OnClick reach this method, and any other id would do nothing.
		switch (view.getId()) {
			case R.id.ll_change_password:
				startActivity(new Intent(this, AccountPasswordModifyActivity.class));
				break;
			case R.id.tv_logout:
				showLogoutDialog();
				break;
		}
	}

	@Override
	public void setUsername(String userName) {
		tvUsername.setText(userName);
	}

	@Override
	public void setMobile(String mobile) {
		tvMobile.setText(mobile);
	}

	@Override
	public void setEmail(String email) {
		// A null email is shown as empty text. Name and mobile are passed to setText without this
		// check.
		if (email == null) {
			tvEmail.setText("");
		} else {
			tvEmail.setText(email);
		}
	}

	/**
	 * The dialog is final so that its own listeners can close it. OK runs the presenter's logout
	 * before closing the dialog, while cancel only closes it.
	 */
	public void showLogoutDialog() // 弹出确认注销对话框
	{
		final ConfirmDialog dialog = new ConfirmDialog(this);

		dialog.setTitle(getResources().getString(R.string.ME_Logout));
		dialog.setNegativeButton(getString(R.string.key_general_cancel), new ConfirmDialog.NegativeClickListener() {
			@Override
			public void onNegativeClick() {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(getString(R.string.key_general_ok), new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				getPresenter().logout();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
