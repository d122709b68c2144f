/*
 * Drives a set of camera preview items and turns their player state into view updates. createView
 * registers per-item play and device callbacks on the model, and those callbacks feed back into
 * switchPreview, switchToNextStream and onPlayComplete. switchPreview is the central switch:
 * starting play resets per-start counters, and stopping cancels the timeout, stops recording,
 * closes the track and stops talk before the model stops. Focus is kept in currentItem, which
 * talk, snapshot, recording and track toggling act on. The shared flags talking and phoneCalling
 * gate talk and track changes across all items.
 */
package app.module.main.preview.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;
import app.device.add.impl.DeviceManager;
import app.player.control.ChannelPlayer;
import app.player.control.PreviewView;
import app.player.control.PreviewControl;
import app.preview.item.PlayerItem;
import app.playback.state.ChannelPlayerImpl;

import com.avidsen.easymatecam.R;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PreviewPresenter extends BasePresenter<ChannelPlayer, PreviewView> implements PreviewControl {
    /**
     * The caller's list itself is kept, not a copy. rePreview and switchAllPreview skip null
     * entries in it.
     */
    private List<PlayerItem> items;
    /**
     * This is the focused item. When it is null, refreshView resets the indicators, and every
     * action that needs a previewable current item returns early.
     */
    private PlayerItem currentItem;
    /**
     * One flag serves the whole presenter, not each item. It is set by the talk listener in
     * sendTalkData and by code 0 in openXvrTalk, and cleared by updateTalkState(false).
     */
    private boolean talking = false;
    /**
     * Cleared in onDestroy and in onUnlockRet.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * While this is true, switchTrack refuses to open, switchTalk refuses to start and toggleTrack
     * refuses to act.
     */
    private boolean phoneCalling;
    /**
     * Maps an item index to its pending preview timeout, so each index holds at most one.
     * scheduleTimeout disposes the old one before it starts another.
     */
    private Map<Integer, Disposable> timeoutSubscriptions = new HashMap<>();

    public PreviewPresenter(PreviewView view, Context context, List<PlayerItem> items) {
        // The model is a fresh ChannelPlayerImpl, and the context goes into the inherited field.
        super(new ChannelPlayerImpl(), view);
        this.context = context;
        this.items = items;
    }

    /**
     * 刷新当前窗口信息区域
     */
    private void refreshView() {
        // With no focused item, only the preview, listening, recording and upgrading indicators
        // are reset. FPS, stream type, page and channel info keep their last values.
        if (currentItem == null) {
            getView().setPreviewing(false);
            getView().setListening(false);
            getView().setItemRecording(null, false);
            getView().setUpgrading(false);
        } else {
            Device device = currentItem.getDevice();
            DeviceAbility ability = device.getDeviceAbility();
            getView().setPreviewing(currentItem.playing);
            getView().setListening(currentItem.listening);
            getView().setItemRecording(currentItem, currentItem.recording);
            getView().setFps(device.getFps());
            // Upgrading is shown only when the device's upgrade status equals 4.
            getView().setUpgrading(device.getUpgradeStatus() == 4);
            getView().setPageIndex(0);
            getView().setStreamType(currentItem.getDevice().getPreviewSteam());
            getView().setPtzVisible(ability.isSupportPreset());
            refreshChannel(currentItem.getDevice());
        }
    }

    /**
     * Returns false and logs when the item or its device is null. Most per-item operations check
     * this first.
     */
    private boolean isDeviceValid(PlayerItem item) {
        boolean ok = item != null && item.getDevice() != null;
        if (!ok) {
            Logger.error("checkDevice fail!");
        }
        return ok;
    }

    private void logDeviceInfo(PlayerItem item) {
        Logger.info("checkDeviceInfo");
    }

    /**
     * Stricter than isDeviceValid, because the model must also report STATE_PLAYING. Talk,
     * snapshot, record toggling, PTZ and stream switching are gated on this.
     */
    private boolean isDevicePreviewable(PlayerItem item) {
        boolean ok = item != null && item.getDevice() != null && getPreviewState(item) == QvPlayerCore.STATE_PLAYING;
        if (!ok) {
            Logger.error("checkDevicePreview fail!");
        }
        return ok;
    }

    @Override
    public void setTalkInner(boolean enabled) {
        Logger.info("setTalkInner: " + enabled);
        // The enabled argument is not read. Nothing happens unless talk is active on a previewable
        // focused item. In that case VSU talk is stopped and talk is reopened through
        // openByAddType.
        if (!isDevicePreviewable(currentItem)) return;
        if (isTalking()) {
            stopTalkInner();
            openByAddType(currentItem);
        }
    }

    /**
     * Picks the next stream type the channel supports, starting from the current one.
     */
    private int chooseStreamType(PlayerItem item) {
        Device device = item.getDevice();
        if (device == null) {
            Logger.info("data is null");
            // With no device, stream 1 is returned.
            return 1;
        }
        QvChannelAbility ability = item.getDevice().getQvChannelAbility();
        if (ability == null) {
            // Without channel ability data, the streams cycle 3→1, 2→3, and any other value →2.
            switch (item.getDevice().getPreviewSteam()) {
                case 3:
                    return 1;
                case 2:
                    return 3;
                default:
                    return 2;
            }
        }
        // Support index n stands for stream n+1, and each case tries the next stream in the cycle
        // first. For example, with current stream 2 and only index 0 supported, the result is 1.
        // With current 3 and neither index 0 nor 1 supported, the result is 3 again, so
        // switchToNextStream logs and changes nothing.
        switch (item.getDevice().getPreviewSteam()) {
            default:
                if (ability.getSupportStatus(1)) {
                    return 2;
                }
                if (ability.getSupportStatus(2)) {
                    return 3;
                }
                return 1;
            case 2:
                if (ability.getSupportStatus(2)) {
                    return 3;
                }
                if (ability.getSupportStatus(0)) {
                    return 1;
                }
                return 2;
            case 3:
                if (ability.getSupportStatus(0)) {
                    return 1;
                }
                if (ability.getSupportStatus(1)) {
                    return 2;
                }
                return 3;
        }
    }

    private int getPreviewState(PlayerItem item) {
        // Gives -1 for an invalid item, so callers can compare against STATE_PLAYING without a
        // null check.
        if (!isDeviceValid(item)) return -1;
        return getModel().getPlayerState(item);
    }

    /**
     * Runs once per play start, on the first code-4 callback. It checks the state again, because
     * the item may have been stopped in the meantime.
     */
    private void onPlayComplete(PlayerItem item) {
        Logger.info("onPlayComplete: " + item.getDevice().getCid());
        if (getPreviewState(item) != QvPlayerCore.STATE_PLAYING) return;
        Device device = item.getDevice();
        if (item.getDevice().isNeedTimeSync()) {
            DeviceManager.getInstance().syncDeviceTimeQuietly(device);
        }
        // A device that still uses its default auth code is stopped with stopPreview, which keeps
        // autoPlay, and the password prompt is shown instead of the track being reopened.
        if (device.isDefaultAuthCode()) {
            Logger.info("modify default password");
            getView().showModifyPassword(item.getDevice());
            stopPreview(item);
            return;
        }
        if (item.trackOpened) {
            if (currentItem == item) {
                // The 200 ms wait is followed by a recheck, so the track opens only if this item
                // is still focused and playing when the wait ends.
                RxJavaUtils.Wait(200, () -> {
                    if (currentItem == item && item.playing) {
                        Logger.info("onComplete: auto open track");
                        switchTrack(item, true);
                    }
                });
            }
        }

        logDeviceInfo(item);
    }

    private void openByAddType(PlayerItem item) {
        Device device = item.getDevice();
        // The device's add type is passed as the channel, and talk mode is 0.
        openXvrTalk(device.getAddType(), 0);
    }


    /**
     * Stops VSU talk and deselects the talk button. The talking flag is not changed here.
     */
    public void stopTalkInner() {
        if (!isDevicePreviewable(currentItem)) return;
        getModel().stopVsuTalk(currentItem);
        if (!isViewAttached()) return;
        getView().setTalkSelected(false);
    }

    @Override
    public void stopPreview(PlayerItem item) {
        // switchPreview(false) also clears autoPlay, so the flag is saved and restored here.
        // autoPreview can then still auto-play the item later.
        final boolean visible = item.autoPlay;
        switchPreview(item, false);
        item.autoPlay = visible;
    }

    private void switchToNextStream(PlayerItem item) {
        // Called after a stream-not-supported error, after hang-up reasons 4 and 5 (both of which
        // stop the item first), and by switchStream (where the item is still playing).
        Logger.info("tryToSwitchNextSteam: " + item.getIndex() + " " + item.getDevice().getCurrentChannel());
        int next = chooseStreamType(item);
        if (next == item.getDevice().getPreviewSteam()) {
            Logger.info("not found new steam type");
            return;
        }
        // The model gets the new stream before the view shows it. The device's stored stream is
        // not written here.
        getModel().setStream(item, next);
        getView().setStreamType(next);
        // The resume countdown is set to 1 only when the item is not playing.
        if (!item.playing) {
            item.setResumeCountdown(1);
        }
    }

    @Override
    public void createView(PlayerItem item) {
        // Registers the item's state, change and connect-type play callbacks, then the device
        // callbacks. These drive play restarts, stream choice and track reopening for this item.
        Logger.info("createView:" + item.getDevice().getCid());
        final Device device = item.getDevice();
        // Stream 0 means no stream has been chosen yet. The connect-type callback picks one only
        // while the stored value is not above 0.
        item.getDevice().setPreviewSteam(0);

        getView().prepareView();

        getModel().setPlayCallbacks(item, (code) -> {
            if (getView() == null) return;
            // Every non-zero code is shown on the item before it is mapped to an item state below.
            if (code != 0) {
                getView().showItemCode(item, code);
            }
            switch (code) {
                case QvPlayerCore.STATE_PLAYING://成功建立连接
                {
                    getView().setItemState(item, 0);
                    // switchPreview sets thumbnailCountdown to 6 on every play start, and each code-4
                    // callback lowers it by one. The thumbnail is taken once, on the sixth
                    // callback (6→0). After that, the thumbnailCountdown > 0 guard stops any further
                    // counting.
                    int quality = item.thumbnailCountdown;
                    if (quality > 0) {
                        item.thumbnailCountdown = quality - 1;
                        if (item.thumbnailCountdown == 0) {
                            getModel().snapThumbnail(item);
                        }
                    }
                    // A device that is not bound is stopped as soon as it reports playing.
                    if (!item.getDevice().isBindDevice()) {//未绑定用户
                        switchPreview(item, false);
                    }
                    // playCompleted is reset to false on each play start, so onPlayComplete runs once
                    // per start, on the first code-4 callback.
                    if (!item.playCompleted) {
                        item.playCompleted = true;
                        onPlayComplete(item);
                    }
                    break;
                }
                case QvPlayerCore.STATE_INIT: {
                    // Stays in state 3 while the item is meant to be playing, and otherwise shows
                    // state 2.
                    getView().setItemState(item, item.playing ? 3 : 2);
                    break;
                }
                case QvPlayerCore.STATE_BUFFERING:
                case QvPlayerCore.STATE_CONNECTING: {
                    getView().setItemState(item, 3);
                    break;
                }
                case QvPlayerCore.STATE_STOP: {
                    // resumeCountdown is set to 1 by switchToNextStream and on
                    // change, and to 3 by rePreview. When a code-5 callback takes it to 0, play is
                    // requested again. For example, after rePreview the third code 5 triggers the
                    // request. Until then, switchPreview(true) waits while the item is started.
                    int countdown = item.getResumeCountdown();
                    if (countdown > 0) {
                        getView().setItemState(item, 3);
                        item.setResumeCountdown(countdown - 1);
                        if (item.getResumeCountdown() == 0) {
                            switchPreview(item, true);
                        }
                    } else {
                        getView().setItemState(item, 2);
                    }
                    break;
                }
                case QvPlayerCore.ERROR_BUSY: {
                    // Busy and auth errors stop through switchPreview(false), which clears
                    // autoPlay, so autoPreview will not restart these items.
                    switchPreview(item, false);
                    getView().showItemCode(item, 103);
                    break;
                }
                case QvPlayerCore.STATE_CONNECT_FAIL: {
                    // Unlike busy and auth, a connect failure uses stopPreview, which keeps
                    // autoPlay so that autoPreview can try again.
                    stopPreview(item);
                    getView().setItemState(item, 1);
                    break;
                }
                case QvPlayerCore.ERROR_AUTH: {
                    switchPreview(item, false);
                    getView().showItemCode(item, -37);
                    break;
                }
                case QvPlayerCore.ERROR_STREAM_NOT_SUPPORT: {
                    switchPreview(item, false);
                    switchToNextStream(item);
                    break;
                }
                default: {
                    switchPreview(item, false);
                    // A device that is not shown as online gets code 101 instead of the raw player
                    // code.
                    if (!item.getDevice().isShowOnline()) {
                        getView().showItemCode(item, 101);
                    } else {
                        getView().showItemCode(item, code);
                    }
                }
            }
        }, () -> {
            Logger.info("on change: " + item.getIndex());
            // Only items meant to auto-play react. They stop with autoPlay kept, and countdown 1
            // lets the next code-5 callback request play again.
            if (item.autoPlay) {
                stopPreview(item);
                item.setResumeCountdown(1);
            }
        }, (od) -> {
            Logger.info("connect type: " + od);
            // Returning null leaves a stream that has already been chosen unchanged. Because
            // createView reset it to 0, the first connection after createView always chooses.
            if (item.getDevice().getPreviewSteam() > 0) {
                return null;
            }
            int result = 3;
            QvChannelAbility ability = item.getDevice().getQvChannelAbility();
            if (ability == null) {
                DeviceAbility deviceAbility = null;
                if (item.getDevice() != null) {
                    deviceAbility = item.getDevice().getDeviceAbility();
                }
                // && binds tighter than ||, so this reads as (ability present and FPS modify
                // supported) or not LAN. Stream 2 is chosen then, and 1 otherwise.
                if (deviceAbility != null && deviceAbility.isSupportFpsModify() || od != QvPlayerCore.CONNECT_TYPE_LAN) {
                    result = 2;
                } else {
                    result = 1;
                }
            } else {
                switch (od) {
                    // On LAN, stream 1 is preferred, then 2. If neither is supported, the initial
                    // 3 stays. For example, LAN with only index 2 supported gives 3.
                    case QvPlayerCore.CONNECT_TYPE_LAN:
                        if (ability.getSupportStatus(0)) {
                            result = 1;
                        } else if (ability.getSupportStatus(1)) {
                            result = 2;
                        }
                        break;
                    default:
                        // Off LAN, stream 2 is preferred, then 3, then 1.
                        if (ability.getSupportStatus(1)) {
                            result = 2;
                        } else if (ability.getSupportStatus(2)) {
                            result = 3;
                        } else {
                            result = 1;
                        }
                        break;
                }
            }
            // The choice is stored on the device, so later connect-type callbacks return null
            // until createView resets it.
            item.getDevice().setPreviewSteam(result);
            int finalResult = result;
            // The view update goes through RxJavaUtils.Wait with 0 delay and is skipped if the
            // view has detached by then.
            RxJavaUtils.Wait(0, () -> {
                if (isViewAttached()) {
                    getView().setStreamType(finalResult);
                }
            });
            return result;
        });

        getModel().setDeviceCallBack(item, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onGetVersion(int version) {

            }

            @Override
            public void onGetFps(int fps) {
                // device is the Device captured when createView ran. A change in FPS stops any
                // running recording before the new value is stored.
                if (device.getFps() != fps) {
                    switchRecord(item, false);
                }
                item.getDevice().setFps(fps);
                // This unblocks recording for devices of model 1 that support FPS modify. See
                // switchRecord.
                item.fpsReceived = true;
                if (!isViewAttached()) {
                    return;
                }
                if (item.equals(currentItem)) {
                    getView().setFps(fps);
                }
            }

            @Override
            public void onGetNotNeedOSd(int notNeed) {
                super.onGetNotNeedOSd(notNeed);
            }

            @Override
            public void onGetAttachmentInfo(QvDeviceAttachmentInfo attachmentInfo) {
                if (!isViewAttached()) {
                    return;
                }
                Logger.info("update device channels info: " + attachmentInfo.toString());
            }

            @Override
            public void onGetChannelAbility(QvChannelAbility channelAbility) {
                Device device = item.getDevice();
                String dataStr = channelAbility.getStringData();
                // When the ability string matches the stored one, nothing is written. Otherwise
                // both the string and the parsed ability are stored and device.update() is called.
                if (!TextUtils.isEmpty(device.getChannelAbility()) && device.getChannelAbility().equals(dataStr)) {
                    return;
                }
                device.setChannelAbility(dataStr);
                device.setQvChannelAbility(channelAbility);
                device.update();
            }

            @Override
            public void onGetOsdTimestamp(long ts) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onGetOsdInfo(QvDeviceOsdInfo value) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCustomFunction(int action, byte[] data) {
            }

            @Override
            public void onUnlockRet(int ret) {
                if (!isViewAttached()) {
                    return;
                }
                disposables.clear();
                // A ret of 0 maps to status 2, and any other value to 3.
                boolean success = ret == 0;
                updateDeviceStatus(device, success ? 2 : 3);
            }

            @Override
            public void onDeviceHangUp(int reason) {
                // The item is stopped before the view check, so a hang-up stops play even when no
                // view is attached.
                switchPreview(item, false);
                if (!isViewAttached()) {
                    return;
                }
                // Reasons 4 and 5 try another stream. Reasons 1, 6 and 0 show codes 103, 104 and
                // 100, and other reasons only stop the item.
                switch (reason) {
                    case 1:
                        getView().showItemCode(item, 103);
                        break;
                    case 4:
                    case 5:
                        switchToNextStream(item);
                        break;
                    case 6:
                        getView().showItemCode(item, 104);
                        break;
                    case 0:
                        getView().showItemCode(item, 100);
                        break;
                }
            }
        });
    }

    @Override
    public void takeSnapshot() {
        Logger.info("snapshot");
        if (!isDevicePreviewable(currentItem)) return;
        // Success is shown right after the model is asked for the snapshot. No result from the
        // model is awaited.
        getModel().snapShot(currentItem);
        if (isViewAttached()) {
            getView().showSnapshotSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timeout subscriptions in timeoutSubscriptions are not part of this clear.
        disposables.clear();
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public void rePreview() {
        Logger.info("rePreview");
        // Every item is stopped and its resume countdown is set to 3. Null entries are skipped.
        for (int i = 0; i < items.size(); i++) {
            PlayerItem item = items.get(i);
            if (item != null) {
                switchPreview(item, false);
                item.setResumeCountdown(3);
            }
        }
    }

    @Override
    public void toggleRecord() {
        // Recording is toggled only on a previewable focused item.
        if (!isDevicePreviewable(currentItem)) return;
        PlayerItem item = currentItem;
        switchRecord(item, !item.recording);
    }

    @Override
    public void togglePreview(PlayerItem item) {
        // Only a valid device is needed here, not a playing state, so this can start a stopped
        // item.
        if (!isDeviceValid(item)) return;
        switchPreview(item, !item.playing);
    }

    private void scheduleTimeout(PlayerItem item, boolean start) {
        int index = item.getIndex();
        // Any pending timer for this index is cancelled first, so repeated calls never leave two
        // timers for one slot.
        if (timeoutSubscriptions.get(index) != null && !timeoutSubscriptions.get(index).isDisposed()) {
            timeoutSubscriptions.get(index).dispose();
        }
        if (start) {
            // After getTimeoutSeconds (90 s), the callback runs on the main thread. It stops
            // preview, clearing autoPlay, and shows code 104.
            Observable.timer(getTimeoutSeconds(), TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {
                @Override
                public void onNext(Long value) {
                    Logger.info("previewTimeout");
                    PreviewPresenter.this.switchPreview(item, false);
                    if (PreviewPresenter.this.isViewAttached()) {
                        PreviewPresenter.this.getView().showItemCode(item, 104);
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    // The disposable is stored as soon as the subscription exists, so a later call
                    // for this index can cancel it before it fires.
                    timeoutSubscriptions.put(item.getIndex(), disposable);
                }
            });
        }
    }

    @Override
    public void setCurrentFocus(PlayerItem item) {
        Logger.info("setCurrentFocus: " + (item != null ? item.getIndex() : "null"));

        PlayerItem previous = currentItem;
        // As the code stands, isItemSame ends up true when focus moves to a different item or
        // nothing was focused, and false when the same item is focused again. In the false case,
        // only the view is refreshed.
        boolean isItemSame = false;
        if (previous != null) {
            if (previous != item) {
                // The item losing focus has its track closed, its talk stopped, talk pre-connect
                // disabled and its talk connection broken.
                switchTrack(previous, false);
                sendTalkData(previous, false);
                previous.getPlayerCore().setPreConnectTalkConnect(false);
                previous.getPlayerCore().breakTalkConnection();
                isItemSame = true;
            } else {
                isItemSame = false;
            }
        } else {
            isItemSame = true;
        }
        currentItem = item;
        refreshView();
        if (!isItemSame) return;
        if (item != null && item.getDevice() != null) {
            final Device device = item.getDevice();
            if (!device.isXvrDevice()) {
                if (getPreviewState(item) == QvPlayerCore.STATE_PLAYING)
                    item.getPlayerCore().buildTalkConnection();
                // Inside this non-XVR branch, the argument is always true.
                item.getPlayerCore().setPreConnectTalkConnect(!item.getDevice().isXvrDevice());
            }
        }
        // The track is reopened only for an item that is playing and whose user had opened the
        // track.
        if (item != null && getPreviewState(item) == QvPlayerCore.STATE_PLAYING && item.trackOpened) {
            RxJavaUtils.Wait(200, () -> {
                if (currentItem == item) {
                    if (item.playing) {
                        Logger.info("set current focus: auto open track");
                        switchTrack(item, true);
                    }
                }
            });
        }
    }

    @Override
    public void updateDeviceInfo(PlayerItem item) {
        // Only validates and logs the item.
        if (!isDeviceValid(item)) return;
        Logger.info("updateDeviceInfo: " + item.getIndex() + " : " + item.getDevice().getCid());
        if (!isViewAttached()) {
            return;
        }
    }

    private void updateDeviceStatus(Device device, int state) {
        if (!isViewAttached()) {
            return;
        }
    }

    /**
     * 切换轨行状态
     *
     * @param item
     * @param open
     */
    public void switchTrack(PlayerItem item, boolean open) {
        if (!isDeviceValid(item)) return;
        // Opening the track is refused during a phone call. setPhoneCalling(true) also closes it.
        if (phoneCalling && open) {
            Logger.info("手机正在通话中，不能打开监听");
            return;
        }
        // Returns early when the track is already in the requested state, so listening and the
        // model stay in step and calls can repeat freely.
        if (item.listening == open) return;
        item.listening = open;
        Logger.info("trackSwitch: " + item.getIndex() + "  " + open);
        getModel().setListening(item, open);
        if (!isViewAttached()) return;
        // The indicator is updated only for the focused item. Other items change silently.
        if (item.equals(currentItem)) {
            getView().setListening(item.listening);
        }
    }

    @Override
    public boolean isCurrentPreviewing() {
        return isDevicePreviewable(currentItem);
    }

    @Override
    public void switchAllPreview(boolean enabled) {
        Logger.info("previewAllSwitch: " + enabled);
        for (int i = 0; i < items.size(); i++) {
            PlayerItem item = items.get(i);
            // Turning preview off releases the player of every item.
            if (item != null && !enabled) {
                // stopPreview keeps autoPlay, so each item can still be restarted by autoPreview
                // after it is released.
                stopPreview(item);
                getModel().release(item);
                getView().setItemState(item, 2);
            }
        }

        // Enabling starts no item. It only refreshes the focused item's indicators.
        if (enabled) {
            refreshView();
        } else {
            getView().setPreviewing(false);
        }
    }

    @Override
    public void switchStream(PlayerItem item) {
        if (!isDevicePreviewable(item)) return;
        // Recording is stopped, which saves the file, before the stream changes.
        if (item.recording) {
            switchRecord(item, false);
        }
        switchToNextStream(item);
    }

    @Override
    public void setPhoneCalling(boolean calling) {
        phoneCalling = calling;
        // When a call starts, the focused item's track closes and talk stops. Nothing is reopened
        // when the call ends.
        if (phoneCalling) {
            switchTrack(currentItem, false);
            switchTalk(false);
        }
    }

    @Override
    public void switchPreview(PlayerItem item, boolean enabled) {
        if (!isDeviceValid(item)) return;
        Device device = item.getDevice();
        // This guard makes the call idempotent. It also ends the recursion in the unbound-device
        // branch, because playing is already true when switchPreview(false) is called there.
        if (item.playing == enabled) {
            Logger.info("Filter...");
            return;
        }
        Logger.info("previewSwitch: position = " + item.getIndex() + "  " + enabled);
        // playing, fpsReceived and autoPlay all follow the request before any start work, which
        // the guard above relies on when calls nest.
        item.playing = enabled;
        item.fpsReceived = false;
        item.autoPlay = enabled;

        if (isViewAttached()) {
            // Codes -101 and -100 mark the starting and stopping transitions on the item.
            getView().showItemCode(item, enabled ? -101 : -100);
            getView().setItemState(item, enabled ? 3 : 2);
        }

        if (enabled) {
            Logger.info("isBindDevice=" + device.isBindDevice());
            if (!device.isBindDevice()) {
                switchPreview(item, false);
                DeviceManager.getInstance().promptAndBindDevice(
                        (BaseActivity) getView().getActivity(),
                        device, () -> switchPreview(item, true));
                return;
            }

            // A started item with a resume countdown above 0 is left for the code-5 callbacks to
            // resume. It is marked as not playing, so their request is not filtered above.
            if (item.started && item.getResumeCountdown() > 0) {
                Logger.info("wait device resume");
                item.playing = false;
                return;
            }

            Logger.info("start play");
            int trackCode = getModel().startPlay(item);
            Logger.info("start play ret: " + trackCode);
            // A negative return from startPlay stops the item, and -1 also shows code -29.
            if (trackCode < 0) {
                if (trackCode == -1) {
                    getView().showItemCode(item, -29);
                }
                switchPreview(item, false);
            }

            // These are reset even after a failed start, so the state callbacks always count from
            // the latest start request.
            item.playCompleted = false;
            item.thumbnailCountdown = 6;
        } else {
            // The order is: cancel the timeout, stop recording (which saves), close the track,
            // stop talk, then the model stops.
            scheduleTimeout(item, false);
            switchRecord(item, false);
            switchTrack(item, false);
            sendTalkData(item, false);
            getModel().stop(item);
        }
    }

    private void refreshChannel(Device device) {
        if (!isViewAttached()) return;
        getView().setChannelInfo(device.getCurrentChannel(), device);
    }

    @Override
    public void autoPreview(PlayerItem item) {
        Logger.info("item need auto play:" + item.autoPlay);
        // Only items whose autoPlay survived are restarted. stopPreview keeps the flag, while
        // switchPreview(false) clears it.
        if (item.autoPlay) {
            switchPreview(item, true);
        }
    }

    public void sendTalkData(PlayerItem item, boolean talking) {
        Logger.info("talkDataSend: " + item.getIndex() + "  " + talking);
        if (!isDeviceValid(item)) return;
        SimpleLoadListener listener = null;
        if (talking) {
            // The listener exists only when starting. A non-zero status clears talking, stops talk
            // through a recursive call and shows the error.
            listener = status -> {
                boolean success = status == 0;
                PreviewPresenter.this.talking = success;
                if (!success) {
                    sendTalkData(item, false);
                }
                if (!isViewAttached()) {
                    return;
                }
                getView().hideTalkLoading();
                getView().setTalking(success);
                if (!success) {
                    getView().showTalkError(status);
                }
            };
        }
        // In talk mode 0, the track is closed while talking. When talking stops, it is reopened if
        // the user had opened it (trackOpened) and the item is playing.
        boolean needWaitChannel = item.getDevice().getTalkMode() == 0;

        if (talking) {
            if (needWaitChannel) {
                switchTrack(item, false);
            }
            getModel().startTalkData(item, listener);
        } else {
            if (needWaitChannel && item.trackOpened && item.playing) {
                switchTrack(item, true);
            }
            getModel().stopTalk(item);
        }
        // Runs right after the start or stop request, before the listener reports a result.
        updateTalkState(item, talking);
    }

    @Override
    public void ptzControl(PlayerItem item, int type) {
        // PTZ commands are sent only while the item is previewable.
        if (!isDevicePreviewable(item)) return;
        getModel().ptzControl(item, type);
    }

    @Override
    public void switchTalk(boolean talk) {
        if (!isDevicePreviewable(currentItem)) return;
        // Only starting talk is refused during a phone call. Stopping still goes through.
        if (phoneCalling && talk) {
            Logger.info("手机正在通话中，不能打开对讲");
            if (isViewAttached()) {
                getView().showToastById(R.string.key_is_phone_calling);
            }
            return;
        }
        if (isViewAttached()) {
            getView().setTalkSelected(talk);
        }
        sendTalkData(currentItem, talk);
    }

    private void openXvrTalk(int channel, int talkMode) {
        // Returns before showing loading when no view is attached, so nothing starts.
        if (!isViewAttached()) return;
        Logger.info("openXvrTalk: " + channel + " , " + talkMode);
        getView().showTalkLoading();
        getModel().startTalk(currentItem, talkMode, channel, code -> {
            if (!isViewAttached()) return;
            getView().hideTalkLoading();
            switch (code) {
                // Only code 0 sets talking. Busy, unsupported protocol and other codes each show
                // their own toast.
                case 0:
                    talking = true;
                    getView().setTalkSelected(true);
                    getView().setTalking(true);
                    break;
                case QvPlayerCore.ERROR_BUSY:
                    getView().showToastById(R.string.key_preview_talk_busy);
                    break;
                case QvPlayerCore.ERROR_TALK_NOT_SUPPORT:
                    getView().showToastById(R.string.key_preview_talk_protocol_support);
                    break;
                default:
                    getView().showToastById(R.string.key_preview_talk_connect_fail_tip);
                    break;
            }
        });
    }

    private void updateTalkState(PlayerItem item, boolean talking) {
        // Acts only for the focused item.
        if (item != currentItem) return;
        if (talking) {
            // Loading is shown only while the player core reports no talk connection yet. Stopping
            // always resets the flag and the view.
            if (item.getPlayerCore() != null && !item.getPlayerCore().isTalkConnected()) {
                getView().showTalkLoading();
            }
        } else {
            getView().setTalking(false);
            this.talking = false;
            getView().hideTalkLoading();
        }
    }

    @Override
    public void toggleTrack() {
        if (!isDevicePreviewable(currentItem)) return;
        if (phoneCalling) {
            if (isViewAttached()) {
                getView().showToastById(R.string.key_is_phone_calling);
            }
            return;
        }
        PlayerItem item = currentItem;
        // In any talk mode other than 1, the track cannot be toggled while talking. In mode 0,
        // sendTalkData closes the track during talk.
        if (item.getDevice().getTalkMode() != 1 && talking) return;
        // This assigns trackOpened before switching: trackOpened becomes true when the track is being opened
        // and false when it is being closed. onPlayComplete, setCurrentFocus and sendTalkData reopen
        // the track on their own only when trackOpened is true.
        switchTrack(item, item.trackOpened = !item.listening);
    }

    @Override
    public boolean isAnyPreviewing() {
        // Uses the playing flag, not the model state, so an item still connecting counts as
        // previewing.
        boolean active = false;
        for (PlayerItem item : items) {
            if (item.playing) {
                active = true;
            }
        }
        return active;
    }

    @Override
    public void loadDeviceList(int index) {
        // The work runs on the io scheduler. It keeps the devices from DeviceList.mList that no
        // item holds, compared by identity. For example, with mList [A, B, C] and an item holding
        // B, the result is [A, C], delivered on the main thread with index.
        Observable.create((ObservableOnSubscribe<List<Device>>) observableEmitter -> {
            List<Device> bigList = new ArrayList<>();
            Logger.debug("showhg::" + DeviceList.mList.size());
            for (Device device : DeviceList.mList) {
                boolean needAdd = true;
                for (PlayerItem item : items) {
                    if (item.getDevice() == device) {
                        needAdd = false;
                        break;
                    }
                }
                if (needAdd) {
                    bigList.add(device);
                }
            }
            observableEmitter.onNext(bigList);
            observableEmitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Device>>() {

            @Override
            public void onNext(List<Device> devices) {
                if (isViewAttached()) {
                    getView().showDeviceList(devices, index);
                }
            }
        });
    }

    public void switchRecord(PlayerItem item, boolean recording) {
        Logger.info("recordSwitch: " + item.getIndex() + "  " + recording);
        if (!isDeviceValid(item)) return;
        // Repeated calls with the same value do nothing.
        if (item.recording == recording) return;

        if (!recording) {
            // Stopping saves the recording and shows a saved or failed message from the model's
            // result.
            getModel().recordVideo(item, false, result -> {
                if (result == 0) {
                    if (isViewAttached()) {
                        getView().showMessage(getString(R.string.saved));
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showMessage(getString(R.string.key_record_save_failed_hint));
                    }
                }
            });
        } else {
            // For device model 1 with FPS modify support, recording waits until onGetFps has set
            // fpsReceived after the current play start. switchPreview clears fpsReceived on each
            // start.
            if (item.getDevice().getDeviceModel() == 1
                    && item.getDevice().getDeviceAbility().isSupportFpsModify()
                    && !item.fpsReceived) {
                Logger.info("wait fps...");
                return;
            }
            // A device reporting FPS 2 gets a toast, and the recording flag is not set.
            if (item.getDevice().getFps() == 2 && isViewAttached()) {
                getView().showToastById(R.string.key_record_fail_fps_hint);
                return;
            }

            // The model starts recording only while the item is playing, but recording is still set
            // to true below.
            if (item.playing) {
                getModel().recordVideo(item, true, result -> {
                });
            }
        }
        item.recording = recording;
        if (isViewAttached()) {
            getView().setItemRecording(item, recording);
        }
    }

    @Override
    public void exitFullScreen() {
        // When nothing is previewable, the toolbar is hidden instead of the display mode being
        // changed.
        if (!isDevicePreviewable(currentItem)) {
            getView().setToolbarVisible(false);
            return;
        }
        getView().setDisplayMode(false, false);
    }

    public int getTimeoutSeconds() {
        // The delay in seconds that scheduleTimeout waits before stopping an item.
        return 90;
    }
}
