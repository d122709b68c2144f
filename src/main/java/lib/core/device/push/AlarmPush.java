/*
 * Carries a cloud alarm to a notification in two hops: PUSH_LISTENER turns each QvAlarmMsgItem
 * from DownChannelManager into an AlarmMessageInfo for onPushReceived, which posts it on the
 * default EventBus; a subscriber then passes it to handleAlarmMessage, which builds and shows the
 * notification. init must run first so the channel exists on Android 8 and later and the listener
 * is registered. The only shared state is the Application last passed to init.
 */
package lib.core.device.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 报警推送：推送到达时在EventBus上发出 AlarmMessageInfo（App 订阅后交回 handleAlarmMessage），
 * 再以通知的形式显示；点击通知打开主界面的消息页。
 */
public class AlarmPush {
    public static final String CHANNEL_ID = "alarm_message";

    private static Application application;

    private static final DownChannelManager.MessageListener PUSH_LISTENER = new DownChannelManager.MessageListener() {
        @Override
        public void onMessage(QvAlarmMsgItem item) {
            onPushReceived(new AlarmMessageInfo(item.getId(), item.getDevId(), item.getDevName(),
                    item.getChNum(), item.getAlarmType(), item.getTime()));
        }
    };

    private AlarmPush() {
    }

    /**
     * 初始化推送：建立通知渠道，并接收云端下行通道推来的报警消息。
     * 同一个 Application 重复调用时只生效一次。
     */
    public static synchronized void init(Application app) {
        // Compared by identity: a repeat call with the same Application returns early, while a
        // different one runs the whole set-up again.
        if (application == app) {
            return;
        }
        application = app;
        // Notification channels exist only from Android 8; on older versions NotificationCompat
        // builds without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        app.getString(R.string.key_alarm_push_channel), NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
        }
        // 云端经下行通道推来的报警（登录账号的设备）；同一个监听只登记一次
        DownChannelManager.getInstance().addMessageListener(PUSH_LISTENER);
        Logger.info("alarm push ready");
    }

    /**
     * 一条推送到达：发到EventBus，由订阅者（App）处理。
     */
    public static void onPushReceived(AlarmMessageInfo message) {
        // Null messages are dropped, so EventBus subscribers never receive null.
        if (message == null) {
            return;
        }
        Logger.info("alarm push received: " + message);
        EventBus.getDefault().post(message);
    }

    /**
     * 显示报警通知，点击后打开主界面的消息页（MainTabActivity 的 "toValue" = "MsgFrg"）。
     */
    public static void handleAlarmMessage(AlarmMessageInfo message, Context context) {
        if (message == null || context == null) {
            return;
        }
        // Falls back to the given context only when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            Logger.error("no notification service");
            return;
        }

        Intent intent = new Intent(appContext, MainTabActivity.class);
        intent.putExtra("toValue", "MsgFrg");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same message id always gives the same notification id, so a repeated push replaces
        // its earlier notification; without an id the current time, cast to int, gives an id that
        // is practically new each time.
        int notifyId = TextUtils.isEmpty(message.getMsgId()) ? (int) System.currentTimeMillis() : message.getMsgId().hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Immutable pending intents exist from Android 6 and newer versions require the mutability
        // to be stated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The notification id doubles as the request code, so each notification keeps its own
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyId, intent, flags);

        // A missing device name falls back to the device id in the title; a null alarm time
        // becomes empty text.
        String deviceName = TextUtils.isEmpty(message.getDevName()) ? message.getDevId() : message.getDevName();
        String time = message.getAlarmTime() == null ? "" : message.getAlarmTime();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.alarm_push_small_icon)
                .setContentTitle(appContext.getString(R.string.key_alarm_push_title, deviceName))
                .setContentText(appContext.getString(R.string.key_alarm_push_content, time))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        manager.notify(notifyId, builder.build());
        Logger.info("alarm notification shown: " + notifyId);
    }
}
