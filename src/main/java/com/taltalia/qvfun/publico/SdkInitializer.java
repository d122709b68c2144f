/*
 * Starts the device SDK once per process. init sets the guard flag, then configureSdk sets the log
 * tag, alarm push, audio, the online listener, the storage folders and the server address. It also
 * gives DeviceManager a fresh AES key and starts it, then loads the saved devices on an IO thread.
 * setupLoginCallbacks marks a default user as logged in at once. When DeviceManager reports that
 * init is done, it logs in with the saved account, retrying with a growing delay. Once login
 * succeeds, a MessageLoginState is posted for LoadingActivity. UserInfoProvider's static fields
 * and DeviceList.mList are shared with the rest of the app.
 */
package com.taltalia.qvfun.publico;

import android.app.Application;
import android.os.Build;
import android.os.Environment;

import com.taltalia.core.QvCore;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.p2pv2.R;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.extral.BooleanHolder;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.MessageLoginState;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.user.UserInfoProvider;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.core.common.base.AppContext;
import lib.core.common.util.CryptoUtils;
import lib.core.common.util.DelayedTasks;
import lib.core.common.util.FileCopier;
import lib.core.common.util.LogConfig;
import app.util.Logger;
import lib.core.common.util.ScreenLockUtils;
import lib.core.common.util.StringCodec;
import lib.core.device.add.lan.LanDeviceConnector;
import lib.core.device.push.AlarmPush;
import app.device.list.DeviceLister;
import lib.core.sdk.BatteryDeviceWake;
import app.device.DeviceManager;

import org.greenrobot.eventbus.EventBus;

public class SdkInitializer {

	/**
	 * Set to true before any setup work runs, so a second init() call returns at once.
	 */
	private boolean initialized = false;

	public static SdkInitializer getInstance() {
		return SdkInitializerHolder.INSTANCE;
	}

	private static class SdkInitializerHolder {
		private static final SdkInitializer INSTANCE = new SdkInitializer();
	}

	private SdkInitializer() {
	}

	public void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		Logger.info("init sdk");
		configureSdk();
		setupLoginCallbacks();

	}

	private void configureSdk() {
		Application app = AppContext.getApp();

		LogConfig.setTag(app.getString(R.string.app_name)); // APP 日志
		AlarmPush.init(app);
		QvCore.getInstance().setAudioParam(true,true,false);
		// Registered before DeviceManager starts and before preConnectDevices fills DeviceList.
		// Status events that arrive before then find no device and are dropped.
		registerOnlineListener();

		LogConfig.setTag(app.getString(R.string.app_name)); // APP 日志

		// 图片保存位置
		String imagePath;
		// 视频保存位置
		String videoPath;
		//设备图片缩略图保存位置
		String imageThumbnail;
		// Below Android Q, media goes under the shared storage root in a folder named after the
		// app. On Q, it goes to the app's external Pictures and Movies folders. From R on, it goes
		// under the internal files folder. Each branch also sets imageThumbnailDir.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			imagePath = ScreenLockUtils.getStorageRoot() + app.getString(R.string.app_name) + File.separator + "image" + File.separator;
			videoPath = ScreenLockUtils.getStorageRoot() + app.getString(R.string.app_name) + File.separator + "video" + File.separator;
			imageThumbnail = ScreenLockUtils.getStorageRoot() + app.getString(R.string.app_name) + File.separator + "image" + File.separator + "device_thumbnail" + File.separator;
			UserInfoProvider.imageThumbnailDir = imageThumbnail;
			Logger.debug("图片路径1：" + imagePath);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			imagePath = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
			videoPath = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator;
			imageThumbnail = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "device_thumbnail" + File.separator;
			UserInfoProvider.imageThumbnailDir = imageThumbnail;
			Logger.debug("图片路径：" + imagePath);

		} else {
			imagePath = app.getFilesDir() + File.separator + "image"
					+ File.separator;
			videoPath = app.getFilesDir() + File.separator + "video"
					+ File.separator;
			imageThumbnail = app.getFilesDir() + File.separator + "img" + File.separator + "device_thumbnail" + File.separator;
			UserInfoProvider.imageThumbnailDir = imageThumbnail;
		}
		// Preset snapshots and recordings always live under the internal files folder, whatever
		// the Android version.
		UserInfoProvider.presetSnapShotDir =
				app.getFilesDir() + File.separator + "presetSnapShot" + File.separator;
        UserInfoProvider.recordDir = app.getFilesDir().getAbsolutePath() + File.separatorChar + "record" + File.separator;
		String qrcodeDir = app.getCacheDir() + File.separator + "qrcode" + File.separator;
        UserInfoProvider.qrcodeDir = qrcodeDir;
		FileCopier.createDirectory(qrcodeDir);
		FileCopier.createDirectory(UserInfoProvider.imageThumbnailDir);
		FileCopier.checkDirectory(UserInfoProvider.recordDir);
		FileCopier.checkDirectory(qrcodeDir);
		String serverIp = AppSettings.getInstance().getConfig("server_ip");
		String serverPort = AppSettings.getInstance().getConfig("server_port");
		// Both values need more than one character. If either fails, for example a null IP or port
		// "8", both are replaced together, so a saved IP is never paired with the default port.
		if (serverIp == null || serverIp.length() <= 1 || serverPort == null || serverPort.length() <= 1) {
			serverIp = "sdk.server.example";
			serverPort = String.valueOf(443);
		}

		String appinfo = "A0109&4109&0";
		String info = StringCodec.encode(appinfo.getBytes());
		// A new key is made on every process start and given to DeviceManager before start().
		byte[] aeskey = CryptoUtils.generateKey();
		DeviceManager.getInstance().setAesKey(aeskey);
		DeviceManager deviceManager = DeviceManager.getInstance();
		deviceManager.setAppInfo(imagePath, videoPath, imageThumbnail);
		// Integer.parseInt throws NumberFormatException if the saved port text is not a number.
		deviceManager.setServer(serverIp, Integer.parseInt(serverPort));
		deviceManager.setServerInfo(info);
		deviceManager.setAuthMode(1);
		deviceManager.setAuthVersion(2);
		deviceManager.setP2PManager(QvP2PClientV2.getInstance());
		// All configuration calls come before start(app). The devices are loaded and the network
		// callback is set only after it.
		deviceManager.start(app);
		preConnectDevices();
		registerNetCallback();
	}

	private void preConnectDevices() {
		Logger.info("preConnect");
		Observable
				.create((ObservableEmitter<Integer> emitter) -> {
					// Runs on an IO thread and replaces DeviceList.mList in full with the saved
					// devices. Their cids go to QvCore in the same order. With no saved devices,
					// an empty query list is passed.
					final List<Device> devices = DeviceLister.loadDevices();
					DeviceList.mList.clear();
					DeviceList.mList.addAll(devices);
					List<String> cidList = new ArrayList<>(devices.size());
					for (Device device : devices) {
						Logger.info("addQuery: " + device.getKey());
						cidList.add(device.getCid());
					}
					QvCore.getInstance().addQueryList(cidList);
					// The single value 0 only marks completion, and onNext just logs it.
					emitter.onNext(0);
					emitter.onComplete();
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<Integer>() {
					@Override
					public void onNext(Integer ret) {
						Logger.info("preConnect success");
					}
				});
	}

	private void registerOnlineListener() {
		QvCore.getInstance().addOnlineListener(status -> {
			String uid = status.getUid();
			Logger.info("设备在线状态变化 uid:" + uid + " status:" + status.getStatus());
			Device device = DeviceList.getDevice(uid);
			if (device == null) {
				return;
			}
			device.setStatus(status);
			// The battery wake and the LAN connect are checked independently, so one status change
			// can trigger both.
			if (device.isP2pOnline() && device.isBindDevice() && device.isBatterDevice()) {
				BatteryDeviceWake.getInstance().wakeBatteryDevice(uid);
			}
			if (device.isLanAddType() && device.isLanOnline()) {//设备未定义LAN连接的不需要处理
				LanDeviceConnector.getInstance().connectDeviceToLan(device, status);
			}
		});
	}

	private void registerNetCallback() {
		// Each change in network availability is posted on the bus as a BooleanHolder.
		DeviceManager.getInstance().setNetCallBack(enable -> EventBus.getDefault().post(new BooleanHolder(enable)));
	}

	private void setupLoginCallbacks() {
		// The user is marked as logged in with an empty User before any account login runs.
		UserInfoProvider.loggedIn = true;
		UserInfoProvider.setUser(new User());
		UserInfoProvider.ready = true;

		// Login waits until DeviceManager calls its init listener.
		DeviceManager.getInstance().setInitListener(() -> {
			Logger.info("onComplete");
			checkLoginWithRetry();
		});

	}

	/**
	 * Never reset, so it counts all failures so far. The delay is 1, then 2, and so on, and stays
	 * at 15 from the fifteenth retry on.
	 */
	private int retryCount = 0;

	private void checkLoginWithRetry() {
		DeviceManager.getInstance().loginWithSavedAccount(ret -> {
			Logger.info("no login ret = " + ret);
			// Only ret == 0 ends the loop. Any other value schedules another attempt.
			if (ret == 0) {
				// with account login nobody is signed in yet: LoadingActivity opens the login screen
				sendLoginState(!SDKConfig.isAccountLogin);
			} else {
				// retry with a growing delay, capped at 15
				RxJavaUtils.Wait(Math.min(++retryCount, 15), () -> checkLoginWithRetry());
			}
		});
	}

	private void sendLoginState(boolean isLogined) {
		Logger.info("sendLoginState : " + isLogined);
		// Posted after a delay of 2 through DelayedTasks. LoadingActivity navigates when it
		// receives this, unless its timeout has already moved on.
		DelayedTasks.runDelayed(2, () -> EventBus.getDefault().post(new MessageLoginState(isLogined)));
	}
}
