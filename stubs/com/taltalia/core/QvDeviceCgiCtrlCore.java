/*
 * Stand-in for the camera maker's SDK: a CGI control session with one channel of a camera
 * (channel count, presets, pan/tilt), answered in process by the camera of the stand-in world.
 * Results come on the main thread.
 */
package com.taltalia.core;

import android.os.Handler;
import android.os.Looper;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.standin.Camera;

public class QvDeviceCgiCtrlCore {

    private static Handler mainHandler;

    private final QvDevice device;
    private final int channelNo;
    private Camera camera;
    private boolean created;

    /** channelNo -1: requests that take no channel. */
    public QvDeviceCgiCtrlCore(QvDevice device, int channelNo) {
        this.device = device;
        this.channelNo = channelNo;
    }

    /** Opens the session: 0, or the code why the camera cannot be opened. */
    public synchronized int createCgiCtrl() {
        try {
            camera = QvDeviceCore.getInstance().open(device);
            created = true;
            return 0;
        } catch (QvDeviceCore.DeviceException e) {
            created = false;
            return e.getCode();
        }
    }

    public synchronized void deleteDeviceCtrlCore() {
        created = false;
        camera = null;
    }

    private synchronized Camera session() {
        if (!created || camera == null || !camera.isReachable()) {
            return null;
        }
        return camera;
    }

    private int channel(int requested) {
        return requested > 0 ? requested : (channelNo > 0 ? channelNo : 1);
    }

    private static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    private static void reply(final SimpleLoadListener listener, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code);
            }
        });
    }

    private static <T> void reply(final LoadListener<T> listener, final QvResult<T> result) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public void getChannelNum(LoadListener<Integer> listener) {
        Camera c = session();
        reply(listener, c == null ? new QvResult<Integer>(QvDeviceCore.ERROR_UNREACHABLE)
                : new QvResult<>(0, c.getChannelNum()));
    }

    public void addPreset(int channel, int preset, SimpleLoadListener listener) {
        Camera c = session();
        if (c == null) {
            reply(listener, QvDeviceCore.ERROR_UNREACHABLE);
        } else if (!c.hasAbility(29)) {
            reply(listener, QvDeviceCore.ERROR_FAILED);
        } else {
            c.addPreset(channel(channel), preset);
            reply(listener, 0);
        }
    }

    public void deletePreset(int channel, int preset, SimpleLoadListener listener) {
        Camera c = session();
        if (c == null) {
            reply(listener, QvDeviceCore.ERROR_UNREACHABLE);
        } else {
            reply(listener, c.deletePreset(channel(channel), preset) ? 0 : QvDeviceCore.ERROR_FAILED);
        }
    }
}
