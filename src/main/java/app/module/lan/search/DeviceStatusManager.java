/*
 * Process-wide singleton with two jobs. It relays the core's online-status callbacks to listeners
 * registered here, and it runs a counted LAN search. setSearchMode and startCheck only raise a
 * shared round counter and start one RxJava interval on the io scheduler if none is running. Each
 * tick takes one round, reads the devices found so far and queues any uid the core has no status
 * for. When the counter is used up, the tick calls stopSearch, which disposes the interval and
 * stops the SDK search.
 */
package app.module.lan.search;

import com.taltalia.core.QvCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.p2p.SdkBase;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The online status of devices as the SDK core works it out, and the LAN search that finds
 * devices on the phone's network: a search runs for a number of rounds, one a second, and every
 * device it finds is followed by the core from then on. Status listeners are told on the main
 * thread.
 */
public class DeviceStatusManager {

    public interface OnlineListener {
        void onStatusChanged(QvDeviceOnlineStatus status);
    }

    /**
     * The holder class creates the instance on the first getInstance call, so the core listener in
     * the constructor is registered exactly once.
     */
    private static class SingletonHolder {
        private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();
    }

    public static DeviceStatusManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Copy-on-write lets the core's callback iterate while other threads add listeners. There is
     * no removal, so listeners stay for the life of the process.
     */
    private final List<OnlineListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by this object's monitor. The public entry points and the tick both touch it only
     * inside synchronized code.
     */
    private int roundsLeft;
    private Disposable search;

    private DeviceStatusManager() {
        QvCore.getInstance().addOnlineListener(new QvCore.OnlineListener() {
            @Override
            public void onStatusChanged(QvDeviceOnlineStatus status) {
                for (OnlineListener l : listeners) {
                    l.onStatusChanged(status);
                }
            }
        });
    }

    public void addOnlineListener(OnlineListener listener) {
        // Null is ignored. Adding the same listener twice makes it be called twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The last status worked out for the device, or null when none is known (yet). */
    public QvDeviceOnlineStatus getStatus(String uid) {
        return QvCore.getInstance().getStatus(uid);
    }

    /** Reachable now, through the cloud or on the LAN. */
    public boolean isOnline(String uid) {
        QvDeviceOnlineStatus status = getStatus(uid);
        // Only status codes 1 to 4 count as online. Any other code, or no status at all, counts as
        // offline.
        return status != null && status.getStatus() >= 1 && status.getStatus() <= 4;
    }

    /** Forgets the statuses known so far; they are worked out again as devices are asked for or found. */
    public void reset() {
        QvCore.getInstance().clearStatus();
    }

    /** Searches the LAN for this many rounds (one a second), from now. */
    public synchronized void setSearchMode(int rounds) {
        startRounds(rounds);
    }

    /** Checks the LAN for this many rounds, unless a longer search is running. */
    public synchronized void startCheck(int rounds) {
        // This does exactly what setSearchMode does. Both only ever raise roundsLeft, so neither
        // can shorten a search already running.
        startRounds(rounds);
    }

    /** Stops the LAN search. */
    public synchronized void stopSearch(int mode) {
        // Zeroing the counter under the lock means a tick waiting on the monitor finds nothing
        // left. Disposing the subscription stops further ticks.
        roundsLeft = 0;
        if (search != null) {
            search.dispose();
            search = null;
        }
        SdkBase p2p = SDKVariates.getP2PManager();
        if (p2p != null) {
            p2p.lanSearchDeviceStop();
        }
    }

    private void startRounds(int rounds) {
        if (rounds <= 0) {
            return;
        }
        // Example: with 3 rounds left, startCheck(10) raises it to 10. With 10 left,
        // setSearchMode(2) leaves it at 10.
        roundsLeft = Math.max(roundsLeft, rounds);
        // Only one interval ever runs. Later calls only extend its rounds.
        if (search != null && !search.isDisposed()) {
            return;
        }
        SdkBase p2p = SDKVariates.getP2PManager();
        if (p2p != null) {
            p2p.lanSearchDeviceStart();
        }
        // The first tick fires at once and then one each second. With 3 rounds, ticks 0 to 2
        // search and tick 3 finds 0 and stops, about 3 seconds after the start.
        search = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(tick -> searchRound(), e -> LogUtil.e("lan search: " + e));
    }

    private void searchRound() {
        // Only the counter is locked. The SDK queries below run outside the monitor.
        synchronized (this) {
            if (roundsLeft <= 0) {
                // stopSearch is synchronized on the same object. Java monitors are reentrant, so
                // calling it while holding the lock is allowed.
                stopSearch(0);
                return;
            }
            roundsLeft--;
        }
        List<String> found = new ArrayList<>();
        SdkBase p2p = SDKVariates.getP2PManager();
        // Results come from the P2P manager's search when one exists, and otherwise from the
        // device core's LAN list.
        if (p2p != null) {
            for (QvLanSearchInfo info : p2p.lanSearchDeviceGet()) {
                found.add(info.getUid());
            }
        } else {
            for (QvDevice device : QvDeviceCore.getInstance().getLanSearchDevices()) {
                found.add(device.getUmid());
            }
        }
        for (String uid : found) {
            // Only uids the core has no status for are queued, so a device seen in every round is
            // not queued again.
            if (QvCore.getInstance().getStatus(uid) == null) {
                QvCore.getInstance().addQuery(uid);
            }
        }
    }
}
