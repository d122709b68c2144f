/*
 * Wraps UpChannelManager's shared instance for sign-in, data requests, code-only requests and
 * queued tasks. It keeps DeviceCache in step: clearing the user drops cloud devices, and a
 * successful unbind drops that device. The single instance registers with DownChannelManager when
 * first created. Device-info notices then update the cached device and go to whichever listener
 * was set last.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;

import app.device.DeviceCache;
import app.device.DeviceManager;
import app.device.UserSessionManager;

/**
 * Sends the SDK's account and device requests to the cloud through its up channel and hands the
 * answers back on the main thread. It also relays the cloud's notices, on the down channel, that a
 * bound device's details changed (its auth code or abilities) to the device-info listener.
 */
public class CloudRequestManager {

    /**
     * Volatile so that a listener set on one thread is seen by onDeviceInfo on another; when it is
     * null, notices are dropped.
     */
    private volatile DeviceManager.DeviceInfoChangeListener infoChangeListener;

    private static class SingletonHolder {
        private static final CloudRequestManager INSTANCE = new CloudRequestManager();
    }

    public static CloudRequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CloudRequestManager() {
        // Registered once, since the constructor runs only for the single instance.
        DownChannelManager.getInstance().addDeviceInfoListener(this::onDeviceInfo);
    }

    public QvUser getUser() {
        return UpChannelManager.getInstance().getUser();
    }

    /** Ends the session here; the devices the cloud gave leave the cache. */
    public void clearUser() {
        UpChannelManager.getInstance().clearUser();
        DeviceCache.clearCloudDevices();
    }

    /** Signs in; on success the cloud session belongs to the user the cloud returns. */
    public void loginUser(QvUser qvUser, final LoadListener<QvUser> listener) {
        // The session manager sees the account and the already prepared password before the
        // request goes out.
        UserSessionManager.getInstance().onLoginStarted(qvUser.getAccount(), qvUser.getPwd());
        UpChannelManager.getInstance().login(qvUser, listener);
    }

    /**
     * A request whose answer carries data: on success the inner listener gets it, on failure the
     * caller's listener gets the code alone.
     */
    public <R> void request(Object body, Class<R> respClass, LoadListener<?> outer, LoadListener<R> inner) {
        // Creates and executes in one step; callers that need to hold a task can call createTask
        // and executeTask separately.
        executeTask(createTask(body, respClass, outer, inner));
    }

    /** A query: the inner listener gets the answer whatever its code; the cloud is always asked. */
    public <R> void requestQuery(Object body, boolean useCache, Class<R> respClass, LoadListener<?> outer,
                                 LoadListener<R> inner) {
        UpChannelManager.getInstance().requestQuery(body, respClass, inner);
    }

    /** A request whose answer is only a code. */
    public void requestSimple(Object body, SimpleLoadListener listener) {
        UpChannelManager.getInstance().requestSimple(body, listener);
    }

    /** A request task, not sent yet; see request() for where its answer goes. */
    public <R> UpChannelManager.Task<R> createTask(Object body, Class<R> respClass, LoadListener<?> outer,
                                                   LoadListener<R> inner) {
        return UpChannelManager.getInstance().createTask(body, respClass, outer, inner);
    }

    public void executeTask(UpChannelManager.Task<?> task) {
        UpChannelManager.getInstance().execute(task);
    }

    public void setOnDeviceInfoChangeListener(DeviceManager.DeviceInfoChangeListener l) {
        infoChangeListener = l;
    }

    /** Unbinds a device from the signed-in account; it leaves the cache when the cloud agrees. */
    public void unbindDevice(final String umid, final SimpleLoadListener listener) {
        // A device missing from the cache is replaced by a bare QvDevice carrying only the umid,
        // so the unbind request is still sent.
        QvDevice device = DeviceCache.getDevice(umid);
        if (device == null) {
            device = new QvDevice();
            device.setUmid(umid);
        }
        requestSimple(UserAuthRequestHelper.getDevUnbindReqBody(device), new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    // The cache is read again when the answer arrives, since the device may have
                    // been added or removed meanwhile; local-mode devices stay.
                    QvDevice removed = DeviceCache.getDevice(umid);
                    if (removed != null && !removed.isLocalMode()) {
                        DeviceCache.removeDevice(umid);
                    }
                }
                // The caller hears every code, success or not, after any cache change.
                listener.onResult(code);
            }
        });
    }

    /**
     * The cloud's notice when a device bound through it reports new details: its auth code (and
     * whether that is still the one of its label), its dynamic password and its abilities.
     */
    private void onDeviceInfo(QvDevice notice) {
        QvDevice device = DeviceCache.getDevice(notice.getUmid());
        // Read once into a local, so a concurrent setter cannot make it null between the check and
        // the call.
        DeviceManager.DeviceInfoChangeListener l = infoChangeListener;
        // Notices for unknown or local-mode devices, or arriving with no signed-in user or no
        // listener, change nothing.
        if (device == null || device.isLocalMode() || getUser() == null || l == null) {
            return;
        }
        // The listener gets the notice object, so the notice is first given the cached device's
        // powers; the cached device keeps its identity and takes the new auth code, password and
        // base data.
        notice.setPowers(device.getPowers());
        device.setAuthCode(notice.getAuthCode());
        device.setPassword(notice.getPassword());
        device.setTransparentBasedata(notice.getTransparentBasedata());
        l.onDeviceInfoChanged(notice);
    }

}
