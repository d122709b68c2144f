/*
 * Stand-in for the camera maker's SDK: the "down channel", on which the cloud pushes the alarm
 * messages of the account's cameras to this phone's alarm client, and its notices that a bound
 * camera's details (auth code, abilities) changed. The cloud is the in-process
 * stand-in com.taltalia.standin.Cloud; its pushes arrive here as calls, no socket is opened.
 */
package com.taltalia.qvweb.userauth;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.standin.Cloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DownChannelManager {

    /** Receives each alarm message the cloud pushes (on the main thread). */
    public interface MessageListener {
        void onMessage(QvAlarmMsgItem item);
    }

    /** Receives each notice of a bound device's new details (on the main thread). */
    public interface DeviceInfoListener {
        void onDeviceInfo(QvDevice device);
    }

    private static final DownChannelManager INSTANCE = new DownChannelManager();

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DeviceInfoListener> deviceInfoListeners = new CopyOnWriteArrayList<>();
    private final Cloud.PushListener push = this::onPush;
    private String clientId;
    private boolean running;

    public static DownChannelManager getInstance() {
        return INSTANCE;
    }

    private DownChannelManager() {
    }

    /** Opens the channel for the alarm client (QvAlarmCore does when it registers). */
    public void init(String clientId) {
        synchronized (this) {
            if (running && clientId != null && clientId.equals(this.clientId)) {
                return;
            }
            stopLocked();
            this.clientId = clientId;
            running = clientId != null;
        }
        if (clientId != null) {
            Cloud.get().addPushListener(clientId, push);
        }
    }

    public synchronized boolean isInit() {
        return running;
    }

    /** Closes the channel and opens it again (after the login mode or the session changed). */
    public void restart() {
        String id;
        synchronized (this) {
            id = clientId;
            stopLocked();
        }
        init(id != null ? id : QvAlarmCore.getInstance().clientId());
    }

    private void stopLocked() {
        if (running && clientId != null) {
            Cloud.get().removePushListener(clientId, push);
        }
        running = false;
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addDeviceInfoListener(DeviceInfoListener listener) {
        deviceInfoListeners.add(listener);
    }

    private void onPush(JsonObject message) {
        if (message.has("umid")) {
            final QvDevice device = new Gson().fromJson(message, QvDevice.class);
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                for (DeviceInfoListener l : deviceInfoListeners) {
                    l.onDeviceInfo(device);
                }
            });
            return;
        }
        final QvAlarmMsgItem item = QvAlarmCore.toItem(message);
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            for (MessageListener l : listeners) {
                l.onMessage(item);
            }
        });
    }
}
