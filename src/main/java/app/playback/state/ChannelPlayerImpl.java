/*
 * Routes each playback request for one PlayerItem to that item's QvPlayerCore. setPlayCallbacks is
 * the only method that creates a core when the item has none, and it stores the core back on the
 * item. Every other method first calls isItemInvalid, and does nothing when the item, its device
 * or its core is null. In that case startPlay returns -3 and getPlayerState returns -1. So
 * setPlayCallbacks must run before the other calls have any effect. The item's started flag is
 * shared state: startPlay sets it and release clears it.
 */
package app.playback.state;

import app.device.DeviceManager;
import app.player.control.ChannelPlayer;
import app.preview.item.PlayerItem;

import app.util.Logger;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;

public class ChannelPlayerImpl extends app.base.mvp.core.BaseModel implements ChannelPlayer {

    /**
     * Check if the PlayerItem data is illegal
     * @param item PlayerItem
     * @return true, if the data is illegal
     */
    private boolean isItemInvalid(PlayerItem item) {
        // The null checks short-circuit left to right, so getDevice and getPlayerCore are only
        // called on a non-null item.
        boolean result = item == null || item.getDevice() == null || item.getPlayerCore() == null;
        if (result) {
            Logger.log("checkItemFail");
        }
        return result;
    }

    @Override
    public void setPlayCallbacks(PlayerItem item, QvPlayerCore.PlayStatusListener statusListener,
                                 QvPlayerCore.DeviceInfoChangeListener deviceInfoListener, QvPlayerCore.DeviceConnectTypeListener connectTypeListener) {
        // This method does not go through isItemInvalid, so it expects a non-null item with a
        // device, since the device's cid is read when the core is created.
        QvPlayerCore core = item.getPlayerCore();
        if (core == null) {
            // A new core is set up and then saved on the item, so later calls on this item pass
            // the validity check and reuse the same core.
            core = DeviceManager.getInstance().createPlayer(item.getDevice().getCid());
            core.setConnectInner(false);
            core.setPtzProtocol(1);
            item.setPlayerCore(core);
        }
        // The view and listeners are set again on every call, whether or not the core was just
        // created.
        core.setPlayView(item.getSurfaceView(), 0);
        core.setPlayStatusListener(statusListener, false);
        core.setDeviceInfoChangeListener(deviceInfoListener);
        core.setWindowShownMode(0);
        core.setDeviceConnectTypeListener(connectTypeListener);
    }

    @Override
    public void release(PlayerItem item) {
        if (isItemInvalid(item)) return;
        Logger.log("release: " + item.getIndex() + " " + item.getDevice().getCid());
        item.getPlayerCore().release();
        // Cleared only after the core is released, so started stays true if release throws.
        item.started = false;
    }

    @Override
    public void stopTalk(PlayerItem item) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayerCore().stopSendTalkData();
    }

    @Override
    public void stopVsuTalk(PlayerItem item) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayerCore().vsuTalkStop();
    }

    @Override
    public int startPlay(PlayerItem item) {
        if (isItemInvalid(item)) {
            // invalid item
            return -3;
        }
        QvPlayerCore player = item.getPlayerCore();
        // The channel is read from the device on each start, so changing the device's current
        // channel takes effect on the next startPlay.
        player.setChannelNo(item.getDevice().getCurrentChannel());
        // started is set to true for each playback, and release sets it back to false.
        item.started = true;
        return player.startPlay();
    }

    @Override
    public void snapShot(PlayerItem item) {
        if (isItemInvalid(item)) {
            return;
        }
        // The file name comes from the current time and the item's device, so snapshots taken at
        // different milliseconds get different names.
        item.getPlayerCore().snapShot(app.device.add.impl.DeviceManager.buildSnapshotName(System.currentTimeMillis(), null, item.getDevice()));
    }

    @Override
    public int getPlayerState(PlayerItem item) {
        return isItemInvalid(item) ? -1 : item.getPlayerCore().getPlayerState();
    }

    @Override
    public void stop(PlayerItem item) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayerCore().stop();
    }

    @Override
    public void setStream(PlayerItem item, int streamType) {
        if (isItemInvalid(item)) {
            return;
        }
        Logger.log("setSteam: " + streamType);
        item.getPlayerCore().setStream(streamType);
        // The stream type is also written to the device, so the device record keeps the choice as
        // well as the core.
        item.getDevice().setPreviewSteam(streamType);
    }

    @Override
    public void setDeviceCallBack(PlayerItem item, QvPlayerCore.DeviceCallBackImp deviceCallBackImp) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayerCore().setDeviceCallBack(deviceCallBackImp);
    }

    @Override
    public void startTalkData(PlayerItem item, SimpleLoadListener listener) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayerCore().startSendTalkData(listener);
    }

    @Override
    public void startTalk(PlayerItem item, int devType, int audioType, SimpleLoadListener listener) {
        if (isItemInvalid(item)) {
            return;
        }
        // Intercom is true only when both values match. For example, devType 1 with audioType 2
        // gives true, and devType 2 with audioType 2 gives false.
        boolean intercom = audioType == 2 && devType == 1;
        item.getPlayerCore().vsuTalkStart(devType, intercom, listener);
    }

    @Override
    public void setListening(PlayerItem item, boolean isListen) {
        if (isItemInvalid(item)) {
            return;
        }
        if (isListen) {
            item.getPlayerCore().startListen();
        } else {
            item.getPlayerCore().stopListen();
        }
    }

    @Override
    public void snapThumbnail(PlayerItem item) {
        if (isItemInvalid(item)) return;
        Logger.log("Item: " + item.getIndex());
        item.getPlayerCore().snapThumbnail(app.device.add.impl.DeviceManager.getInstance().buildSnapshotFileName(item.getDevice()));
    }

    @Override
    public void ptzControl(PlayerItem item, int action) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayerCore().ptzControl(action);
    }

    @Override
    public void recordVideo(PlayerItem item,boolean vsuRecord, SimpleLoadListener listener) {
        if (isItemInvalid(item)) return;

        // When true, this starts recording to a time-based file name and never calls the listener.
        // When false, it stops recording and passes the stop result to the listener, so the
        // listener must be non-null in that case.
        if (vsuRecord) {
            item.getPlayerCore().startRecordVideo(app.device.add.impl.DeviceManager.buildVideoFileName(System.currentTimeMillis(), null, item.getDevice()));
        } else {
            int result = item.getPlayerCore().stopRecordVideo();
            listener.onResult(result);
        }
    }
}
