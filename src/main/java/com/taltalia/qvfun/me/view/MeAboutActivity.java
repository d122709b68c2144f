/*
 * Runs the About screen, which shows the app name, version and release time and links to the
 * privacy policy page. Besides the link, taps on the icon, the version texts and the app name
 * update two counters that unlock two hidden dialogs: one for setting the server ip and port, one
 * for exporting the log. Version text arrives through setVersion and setVersionTime after
 * initListener asks the presenter for it. The log export runs in the presenter, which reports back
 * through showSavedToast and shareIntent.
 */
package com.taltalia.qvfun.me.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.main.module.me.contract.MeAboutPresenter;
import app.main.module.me.contract.MeAboutView;
import app.presenter.impl.ShareFilePresenter;
import app.data.model.PlaybackModel;
import app.core.common.util.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.core.QvCore;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.DisplayUtil;
import com.taltalia.qvfun.publico.support.AppSettings;

public class MeAboutActivity extends TitlebarBaseActivity<MeAboutPresenter> implements MeAboutView {
	@BindView(R.id.tv_app_name)
	TextView tvAppName;
	@BindView(R.id.tv_version)
	TextView tvVersion;
	@BindView(R.id.tv_version_time)
	TextView tvVersionTime;
	@BindView(R.id.iv_icon)
	ImageView ivIcon;

	/**
	 * Shared code counter for the log dialog: each icon tap subtracts 1, each version-area tap
	 * multiplies by 3, and an app-name tap checks it against -18 and then resets it. For example,
	 * icon, icon, version, version gives -1, -2, -6, -18, and a following app-name tap opens the
	 * log dialog.
	 */
	private int clickCount = 0;//点击次数
	/**
	 * Counts icon taps toward the server dialog, and an app-name tap resets it to 0.
	 */
	private int iconClickCount = 0;//点击次数

	/**
	 * 服务器地址设置对话框
	 */
	private void showServerAddressDialog() {
		// The first LayoutParams argument is the width, so the layout and both fields are 150dp
		// wide, and each field is 50dp tall.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int height = DisplayUtil.dip2px(this, 150);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(height, ViewGroup.LayoutParams.WRAP_CONTENT));

		final EditText etIp = new EditText(this);
		etIp.setHint("ip");
		height = DisplayUtil.dip2px(this, 150);
		int widht = DisplayUtil.dip2px(this, 50);
		etIp.setLayoutParams(new ViewGroup.LayoutParams(height, widht));
		final EditText etPort = new EditText(this);
		etPort.setHint("port");
		height = DisplayUtil.dip2px(this, 150);
		widht = DisplayUtil.dip2px(this, 50);
		etPort.setLayoutParams(new ViewGroup.LayoutParams(height, widht));
		linearLayout.addView(etIp);
		linearLayout.addView(etPort);

		androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
		dialog.setTitle("输入ip和端口");
		dialog.setView(linearLayout);
		dialog.setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The typed text is stored as is, without checks, so it may be empty. The
				// automatically found address is cleared first so that only the stored ip and port
				// remain. After LoadingActivity is started, the current process is killed, so
				// nothing held in memory carries over.
				QvCore.getInstance().clearLocalServerAddress();//清除自动获取到服务器地址
				AppSettings.getInstance().putString("server_ip", etIp.getText().toString());
				AppSettings.getInstance().putString("server_port", etPort.getText().toString());
				Intent intent = new Intent(MeAboutActivity.this, LoadingActivity.class);
				startActivity(intent);
				Process.killProcess(Process.myPid());
			}

		});
		dialog.setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.create().show();
	}

	/**
	 * "yes" closes the dialog and starts the presenter's export. "no" has a null listener, so it
	 * only closes the dialog.
	 */
	public void showSendLogDialog() // 弹出发送日志确认对话框
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to send log to mailbox?");
		builder.setNegativeButton("no", null);
		builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getPresenter().startExport();
			}
		});
		builder.show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_about;
	}

	@Override
	public MeAboutPresenter createPresenter() {
		// Both MeAboutPresenter and the export callbacks are served by a ShareFilePresenter built
		// on a PlaybackModel.
		return new ShareFilePresenter(new PlaybackModel(), this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		showTitle(getString(R.string.key_me_about));
	}

	@Override
	public void initListener() {
		getPresenter().showVersionInfo();
	}

	@OnClick(value = {R.id.btnWeb, R.id.tv_version_time, R.id.tv_app_name, R.id.tv_version, R.id.tv_version_hint, R.id.iv_icon})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_icon: { // 服务器地址设置
				// The check runs before the increment, so the dialog opens on the sixth tap, when
				// the count already stands at 5, and the count restarts at 0.
				if (iconClickCount == 5) {
					showServerAddressDialog();
					iconClickCount = 0;
				} else {
					iconClickCount++;
				}
				// Icon taps also lower the log counter, which is the only way to make it negative.
				clickCount--;
				break;
			}
			case R.id.tv_app_name: { // 发送日志
				// Only an exact -18 opens the dialog. Both counters reset on every app-name tap,
				// whether or not the dialog opened.
				if (clickCount == -18) {
					showSendLogDialog();
				}
				iconClickCount = 0;
				clickCount = 0;
				break;
			}
			case R.id.tv_version_time:
			case R.id.tv_version_hint:
			case R.id.tv_version: {
				// Tripling 0 leaves 0, so version taps have no effect until icon taps have made
				// the counter negative.
				clickCount *= 3;
				break;
			}
			case R.id.btnWeb: {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				String url = getString(R.string.ST_Privacy_Policy_URL);
				intent.setData(Uri.parse(url));

				// A failure to start the browser activity, for example when no app handles the
				// link, is ignored.
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
			}
			default:
				clickCount = 0;
				break;
		}
	}

	@Override
	public void setVersion(String version) {
		tvVersion.setText(version);
	}

	@Override
	public void setVersionTime(String time) {
		tvVersionTime.setText(time);
	}

	@Override
	public void showSavedToast(String filePath) {
		ToastUtil.show(getString(R.string.saved) + ":" + filePath);
	}

	@Override
	public void shareIntent(Intent intent) {
		// The chooser is started with an empty title and request code 4.
		startActivityForResult(Intent.createChooser(intent, ""), 4);
	}
}
