/*
 * Declares the model contract for controlling playback one channel at a time. Each operation takes
 * the PlayerItem whose player core it should act on. Results come back either as int codes or
 * through the SimpleLoadListener callbacks passed in. The callback setup method is the one that
 * prepares an item for the other operations.
 */
package app.player.control;

import app.preview.item.PlayerItem;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;

public interface ChannelPlayer extends app.base.mvp.core.IModel {

    /**
     * 设置播放相关回调
     * @param item
     * @param statusListener
     * @param deviceInfoListener
     * @param connectTypeListener
     */
    public void setPlayCallbacks(PlayerItem item, QvPlayerCore.PlayStatusListener statusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoListener, QvPlayerCore.DeviceConnectTypeListener connectTypeListener);

    public void release(PlayerItem item);

    void stopTalk(PlayerItem item);

    void stopVsuTalk(PlayerItem item);

    /**
     * Returns an int status code from starting playback instead of throwing.
     */
    int startPlay(PlayerItem item);

    void snapShot(PlayerItem item);

    int getPlayerState(PlayerItem item);

    void stop(PlayerItem item);

    void setStream(PlayerItem item, int streamType);

    void setDeviceCallBack(PlayerItem item, QvPlayerCore.DeviceCallBackImp deviceCallBackImp);

    void startTalkData(PlayerItem item, SimpleLoadListener listener);

    /**
     * devType and audioType together decide whether the talk is started as intercom.
     */
    void startTalk(PlayerItem item, int devType, int audioType, SimpleLoadListener listener);

    void setListening(PlayerItem item, boolean listening);//开始/停止监听声音

    void snapThumbnail(PlayerItem item);

    void ptzControl(PlayerItem item, int action);

    /**
     * The boolean chooses between starting a recording and stopping one.
     */
    void recordVideo(PlayerItem item, boolean vsuRecord, SimpleLoadListener listener);
}
