/*
 * Sets up the process when it starts. onCreate first turns on debug logging and the SDK flags,
 * because the isAccountLogin check that follows reads one of those flags. It then starts the
 * DBFlow database, registers this object on the default EventBus and calls setupLibraries.
 * setupLibraries configures the cipher, the build-info text, log routing and the permission dialog
 * texts. Alarm push, EasyPermission and the version manager start last. While the process lives,
 * every AlarmMessageInfo posted on the bus reaches onMessageReceive on the main thread, which
 * hands it to AlarmPush.
 */
package com.taltalia.qvfun.publico;

import android.app.Activity;

import com.avidsen.easymatecam.R;
import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.LogUtils;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.crypto.spec.IvParameterSpec;

import lib.core.common.AppConfig;
import lib.core.common.base.AppContext;
import lib.core.common.debug.BuildInfo;
import lib.core.common.util.CryptoUtils;
import app.util.Logger;
import lib.core.common.util.PermissionHelper;
import lib.core.device.push.AlarmPush;
import thirdparty.permission.EasyPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends AppContext {

    /**
     * Both activity start and stop hooks are empty, so no per-activity state is tracked here.
     */
    @Override
    protected void onActivityStarted(Activity activity) {
    }

    @Override
    protected void onActivityStopped(Activity activity) {
    }

    /**
     * Runs once from onCreate and configures shared helpers before any screen can use them. The
     * cipher key is read from AppSettings and then blanked in settings, so later reads of that
     * setting no longer return the key.
     */
    private void setupLibraries() {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0);
        String key = AppSettings.getInstance().getLak();
        // Arrays.copyOf gives the spec its own 16-byte array, which matches the AES block size
        // that a CBC IV must have.
        CryptoUtils.initCipher("AES/CBC/PKCS7Padding", key, new IvParameterSpec(Arrays.copyOf(iv, 16)));
        AppSettings.getInstance().setLak(""); //清空lak

        AppConfig.getInstance().setPackageName("com.avidsen.easymatecam");
        int versionCode = 4;
        long buildTimeInMillis = 1634526060108L;
        // The lambda reads the username and push type when it runs, not when it is registered, so
        // the text follows the current settings. It gives four lines: build time, "App Version
        // Code: 4", account and push mode.
        BuildInfo.getInstance().setBuildInfo(false, () -> {
            String buildTime = "编译时间: " + (new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA)).format(new Date(buildTimeInMillis)) + "\n";
            String version = "App Version Code: " + versionCode + "\n";
            String account = "账号信息: " + AppSettings.getInstance().getUsername() + "\n";
            String pushMode = "当前的推送模式: " + AppSettings.getInstance().getApmType();
            return buildTime + version + account + pushMode;
        });
        // Sends the SDK's LogUtil output to the app Logger. wtf maps to warn. The Throwable
        // overloads add tr.toString() straight after msg with no separator, so "failed" plus an
        // IOException logs as "failedjava.io.IOException: ...".
        LogUtil.customLogger = new LogUtil.CustomLogger() {
            @Override
            public void v(String tag, String msg) {
                Logger.verbose(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                Logger.debug(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                Logger.info(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Logger.warn(tag, msg);
            }

            @Override
            public void wtf(String tag, String msg) {
                Logger.warn(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Logger.error(tag, msg);
            }

            @Override
            public void v(String tag, String msg, Throwable tr) {
                Logger.verbose(tag, msg + tr.toString());
            }

            @Override
            public void d(String tag, String msg, Throwable tr) {
                Logger.debug(tag, msg + tr.toString());
            }

            @Override
            public void i(String tag, String msg, Throwable tr) {
                Logger.info(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                Logger.warn(tag, msg + tr.toString());
            }

            @Override
            public void wtf(String tag, String msg, Throwable tr) {
                Logger.warn(tag, msg + tr.toString());
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                Logger.error(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, Throwable tr) {
                Logger.warn(tag, tr.toString());
            }

            @Override
            public void wtf(String tag, Throwable tr) {
                Logger.warn(tag, tr.toString());
            }
        };

        // The refresh widget's logger has only debug and info callbacks, and both go to the app
        // Logger.
        LogUtils.logger = new LogUtils.LogCallback() {
            @Override
            public void d(String TAG, String msg) {
                Logger.debug(TAG, msg);
            }

            @Override
            public void i(String TAG, String msg) {
                Logger.info(TAG, msg);
            }
        };

        // The dialog texts are registered at startup, before LoadingActivity can call
        // PermissionHelper.showPermissionDialog.
        PermissionHelper.setDialogTexts(
                R.string.request_permission_failure_en,
                R.string.permission_message_permission_failed,
                R.string.permission_resume,
                R.string.CL_Cancel_en,
                R.string.ME_Setting_en);
    }

    /**
     * Turns on HTTP debug output, the app Logger and QvCore's own logs together. onCreate calls it
     * first so that every later setup step can log.
     */
    public void enableDebugLogging() {
        SDKConfig.DEBUG_HTTP = true;
        Logger.setEnabled(true);
        QvCore.getInstance().setLogShown(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        enableDebugLogging();
        SDKConfig.AUTH_MANAGER_V2 = true;
        SDKConfig.isAccountLogin = false;
        SDKConfig.SUPPORT_AUTO_LAN_CONNECT = true;
        SDKConfig.DEV_MODE = true;
        DeviceList.receiveDevPwd();
        // isAccountLogin was set to false two lines above, so this branch always runs and the
        // DBFlow database is always set up.
        if (!SDKConfig.isAccountLogin) {
            FlowManager.init(this);
        }
        // Nothing unregisters this object, so it receives bus events for the whole life of the
        // process.
        EventBus.getDefault().register(this);
        setupLibraries();
        AlarmPush.init(this);
        EasyPermission.init(this);
        AppVersionManager.getInstance().setDebugMode(true);
        AppVersionManager.getInstance().init(this, "version.server.example", 1443, 4109, String.valueOf(4));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo message) {
        Logger.info("onMessageReceive");
        AlarmPush.handleAlarmMessage(message, this);
    }
}
