/*
 * The splash screen. It finishes at once if it is a duplicate brought to the front. Otherwise it
 * goes fullscreen, saves any alarm extras from the launch intent and asks for permissions. Only
 * once permissions are granted does it start a 10-second timer and request the app version.
 * Whichever comes first, a MessageLoginState on the bus or the timer firing, calls navigateTo.
 * navigateTo passes the saved extras on to the next screen and closes this one. onDestroy clears
 * the timer subscription so it cannot navigate after the activity is gone.
 */
package com.taltalia.qvfun.publico;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.entity.MessageLoginState;
import com.taltalia.qvfun.publico.user.UserInfoProvider;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.publico.widget.ILoadingPresenter;
import com.taltalia.qvfun.publico.widget.ILoadingView;
import com.taltalia.qvfun.publico.widget.LoadingModel;
import com.taltalia.qvfun.publico.widget.LoadingPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.Logger;
import lib.core.common.util.PermissionHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingActivity extends BaseActivity<ILoadingPresenter> implements ILoadingView {

	/**
	 * These are copied from the launch intent in readIntentExtras. When the extras are missing,
	 * the int fields are -1 and the string fields are null.
	 */
	private int alarmId;
	private String alarmDevId;
	private int alarmChannel;
	private int alarmEvent;
	private String alarmTime;
	private String toValue;
	/**
	 * Keeps the current dialog so that repeated denials do not stack several dialogs on screen.
	 */
	private AlertDialog permissionDialog;

	/**
	 * Holds the timeout subscription so that onDestroy can cancel it.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	@Override
	public ILoadingPresenter createPresenter() {
		return new LoadingPresenter(new LoadingModel(), this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_loading;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {

	}

	/**
	 * The dialog's action calls this method again, which forms a retry loop. Without granted
	 * permissions the timer never starts, so the screen stays here until the user grants them.
	 */
	private void requestPermissions() {
		PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
			@Override
			public void onGranted() {
				Logger.info("检测权限成功");
				startTimeout();
				AppVersionManager.getInstance().getVersion();
			}

			@Override
			public void onDenied(List<String> permissions) {
				// A new dialog is shown only if none exists yet or the previous one has been
				// dismissed.
				if (permissionDialog == null || !permissionDialog.isShowing()) {
					permissionDialog = PermissionHelper.showPermissionDialog(LoadingActivity.this, () -> requestPermissions());
				}
			}

			@Override
			public void onNeverAskAgain(List<String> permissions) {
				if (permissionDialog == null || !permissionDialog.isShowing()) {
					permissionDialog = PermissionHelper.showPermissionDialog(LoadingActivity.this, () -> requestPermissions());
				}
			}
		});
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		alarmId = intent.getIntExtra("id", -1);
		alarmDevId = intent.getStringExtra("devid");
		alarmChannel = intent.getIntExtra("chno", -1);
		alarmEvent = intent.getIntExtra("event", -1);
		alarmTime = getIntent().getStringExtra("time");
		toValue = getIntent().getStringExtra("toValue");
		// The woken flag is true when the "time" extra is non-empty. navigateTo uses the same test
		// to decide whether to pass the alarm data on.
		String content = "是否被唤醒 : "
				+ !TextUtils.isEmpty(alarmTime)
				+ "\n" + "alarm id = " + alarmId
				+ "\n" + "alarm uid = " + alarmDevId
				+ "\n" + "alarmChannel = " + alarmChannel
				+ "\n" + "alarmEvent = " + alarmEvent
				+ "\n" + "alarmTime = " + alarmTime;
		Logger.info(content);
	}

	private void startTimeout() {
		Logger.info("setTimeOut()");
		// Fires once, 10 seconds after permissions are granted, and delivers on the main thread.
		// If no login event has navigated by then, the target depends on isAccountLogin.
		Observable.timer(10, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Registering the subscription here lets onDestroy dispose of the pending
						// timer.
						disposables.add(d);
					}

					@Override
					public void onNext(Long aLong) {
						Logger.info("setTimeOut()  timeout");
						if (SDKConfig.isAccountLogin) {
							navigateTo(LoginActivity.class);
						} else {
							navigateTo(MainTabActivity.class);
						}
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	@Override
	public boolean isEventBusEnabled() {
		// onMessageReceive below needs this activity to receive bus events.
		return true;
	}

	@Override
	public void initListener() {
		// an extra instance brought to the front of an existing task is closed once logged in
		boolean broughtToFront = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
		if (!isTaskRoot()
				&& broughtToFront
				&& UserInfoProvider.loggedIn) {
			finish();
			return;
		}
		// Fullscreen is set before setContentView. onDestroy clears it again.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_loading);
		// The extras are read before permissions are requested, so they are set whenever
		// navigateTo later runs.
		readIntentExtras();
		requestPermissions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Logger.info("cancel timeout");
		disposables.clear();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageReceive(MessageLoginState messageLoginState) {
		Logger.info("onMessageReceive :" + messageLoginState.isLogin());
		if (messageLoginState.isLogin()) {
			navigateTo(MainTabActivity.class);
		} else {
			if (SDKConfig.isAccountLogin) {
				navigateTo(LoginActivity.class);
			} else {
				navigateTo(MainTabActivity.class);
			}
		}
	}

	/**
	 * The alarm extras are passed on only when alarmTime is non-empty. For example, id 7 with a
	 * time value forwards id, devid, chno, event and time. toValue is forwarded on its own test.
	 * finish() removes the splash screen, so Back does not return to it.
	 */
	private void navigateTo(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		if (!TextUtils.isEmpty(alarmTime)) {
			// 传递报警数据
			intent.putExtra("id", alarmId);
			intent.putExtra("devid", alarmDevId);
			intent.putExtra("chno", alarmChannel);
			intent.putExtra("event", alarmEvent);
			intent.putExtra("time", alarmTime);
		}
		if (!TextUtils.isEmpty(toValue)) {
			intent.putExtra("toValue", toValue);
		}
		startActivity(intent);
		finish();
	}
}
