package app.device.control;

import android.os.Handler;
import android.os.Looper;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import java.util.HashMap;
import java.util.Map;

import app.device.DeviceCache;
import app.device.DeviceManager;
import app.device.UserSessionManager;

/**
 * Sends the SDK's account and device requests to the cloud through its up channel and hands the
 * answers back on the main thread. It also relays the cloud's notices that a bound device's
 * details changed (its auth code or abilities) to the device-info listener.
 */
public class CloudRequestManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> knownAuthCodes = new HashMap<>();
    private final Map<String, String> knownAbilities = new HashMap<>();
    private final Map<String, QvResult<?>> queryCache = new HashMap<>();
    private volatile DeviceManager.DeviceInfoChangeListener infoChangeListener;

    private static class SingletonHolder {
        private static final CloudRequestManager INSTANCE = new CloudRequestManager();
    }

    public static CloudRequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CloudRequestManager() {
        World.get().addCameraListener(new World.CameraListener() {
            @Override
            public void onCameraChanged(Camera camera) {
                checkDeviceInfo(camera);
            }
        });
    }

    public QvUser getUser() {
        return UpChannelManager.getInstance().getUser();
    }

    /** Ends the session here; the devices the cloud gave leave the cache. */
    public void clearUser() {
        synchronized (queryCache) {
            queryCache.clear();
        }
        UpChannelManager.getInstance().clearUser();
        DeviceCache.clearCloudDevices();
    }

    /** Signs in; on success the cloud session belongs to the user the cloud returns. */
    public void loginUser(QvUser qvUser, final LoadListener<QvUser> listener) {
        UserSessionManager.getInstance().onLoginStarted(qvUser.getAccount(), qvUser.getPwd());
        UpChannelManager.getInstance().login(qvUser, listener);
    }

    /**
     * A request whose answer carries data: on success the inner listener gets it, on failure the
     * caller's listener gets the code alone.
     */
    public <R> void request(Object body, Class<R> respClass, LoadListener<?> outer, LoadListener<R> inner) {
        executeTask(createTask(body, respClass, outer, inner));
    }

    /**
     * A query: the inner listener gets the answer whatever its code. With useCache, the last
     * successful answer to the same request is given again without asking the cloud.
     */
    public <R> void requestQuery(Object body, boolean useCache, Class<R> respClass, LoadListener<?> outer,
                                 final LoadListener<R> inner) {
        final String key = String.valueOf(body);
        if (useCache) {
            QvResult<?> cached;
            synchronized (queryCache) {
                cached = queryCache.get(key);
            }
            if (cached != null) {
                @SuppressWarnings("unchecked")
                final QvResult<R> again = (QvResult<R>) cached;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inner.onResult(again);
                    }
                });
                return;
            }
        }
        UpChannelManager.getInstance().requestQuery(body, respClass, new LoadListener<R>() {
            @Override
            public void onResult(QvResult<R> result) {
                if (result.retSuccess()) {
                    synchronized (queryCache) {
                        queryCache.put(key, result);
                    }
                }
                inner.onResult(result);
            }
        });
    }

    /** A request whose answer is only a code; a change makes earlier query answers stale. */
    public void requestSimple(Object body, final SimpleLoadListener listener) {
        UpChannelManager.getInstance().requestSimple(body, new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    synchronized (queryCache) {
                        queryCache.clear();
                    }
                }
                listener.onResult(code);
            }
        });
    }

    /** A request task, not sent yet; see request() for where its answer goes. */
    public <R> UpChannelManager.Task<R> createTask(Object body, Class<R> respClass, LoadListener<?> outer,
                                                   final LoadListener<R> inner) {
        return UpChannelManager.getInstance().createTask(body, respClass, outer, new LoadListener<R>() {
            @Override
            public void onResult(QvResult<R> result) {
                synchronized (queryCache) {
                    queryCache.clear();
                }
                inner.onResult(result);
            }
        });
    }

    public void executeTask(UpChannelManager.Task<?> task) {
        UpChannelManager.getInstance().execute(task);
    }

    public void setOnDeviceInfoChangeListener(DeviceManager.DeviceInfoChangeListener l) {
        infoChangeListener = l;
    }

    /** Unbinds a device from the signed-in account; it leaves the cache when the cloud agrees. */
    public void unbindDevice(final String umid, final SimpleLoadListener listener) {
        QvDevice device = DeviceCache.getDevice(umid);
        if (device == null) {
            device = new QvDevice();
            device.setUmid(umid);
        }
        requestSimple(UserAuthRequestHelper.getDevUnbindReqBody(device), new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    QvDevice removed = DeviceCache.getDevice(umid);
                    if (removed != null && !removed.isLocalMode()) {
                        DeviceCache.removeDevice(umid);
                    }
                }
                listener.onResult(code);
            }
        });
    }

    /**
     * The cloud's notice when a device bound through it reports new details: its auth code (and
     * whether that is still the one of its label) or its abilities.
     */
    private void checkDeviceInfo(Camera camera) {
        String uid = camera.getUid();
        final QvDevice device = DeviceCache.getDevice(uid);
        if (device == null || device.isLocalMode() || getUser() == null) {
            return;
        }
        String code = camera.getAuthCode();
        String ability = camera.getAbilityString();
        boolean changed;
        synchronized (knownAuthCodes) {
            String oldCode = knownAuthCodes.put(uid, code);
            String oldAbility = knownAbilities.put(uid, ability);
            if (oldCode == null) {
                // first notice since the device came: compare with what the cloud gave for it
                oldCode = device.getAuthCode();
                oldAbility = device.getTransparentBasedata();
            }
            changed = (oldCode != null && !oldCode.equals(code)) || (oldAbility != null && !oldAbility.equals(ability));
        }
        final DeviceManager.DeviceInfoChangeListener l = infoChangeListener;
        if (!changed || l == null) {
            return;
        }
        final QvDevice notice = new QvDevice();
        notice.setUmid(uid);
        notice.setAuthCode(code);
        notice.setTransparentBasedata(ability);
        notice.setIsDefaultOutAuthcode(camera.isDefaultAuthCode() ? 1 : 0);
        notice.setPowers(device.getPowers());
        device.setAuthCode(code);
        // the notice brings the device's new dynamic password too (as a bind answer gives it)
        device.setPassword(com.taltalia.publico.utils.QvEncrypt.sha256(code));
        device.setTransparentBasedata(ability);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onDeviceInfoChanged(notice);
            }
        });
    }

}
