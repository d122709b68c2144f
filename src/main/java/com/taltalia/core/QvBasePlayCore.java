/*
 * Abstract base for a player core that declares the operations subclasses must implement for live
 * or timed playback, listening, recording, snapshots, local files and playback lists, and holds
 * the listener and flag fields they share. The constructor creates a CompositeDisposable and a
 * default DeviceCallBackImp, so deviceCallBack is set before any setter runs. The setters only
 * store listeners and flags in protected fields for subclasses to read. stopPlay is the one
 * concrete sequence: it calls stop() and then release().
 */
package com.taltalia.core;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.disposables.CompositeDisposable;

public abstract class QvBasePlayCore {

    // 窗口显示模式
    public static final int MODE_WINDOW_FULL = 0;
    public static final int MODE_WINDOW_RATION = 1;

    public abstract int getFishEyesFixType();

    public abstract void setFishEyesFixType(int fixType);

    public abstract void setFishEyesPlayerType(EapilSingleFishPlayerType playerType);

    public abstract EapilSingleFishPlayerType getFishEyesPlayerType();

    public abstract void setFishEyesTimeTitle(float timeLeft, float timeTop, float timeRight, float timeBottom, float strLeft, float strTop, float fontSize);

    public abstract int getPlayerState();

    /**
     * 判断StopPlay的状态
     */
    public abstract boolean isStop();

    /**
     * 开始播放
     *
     * @return 是否成功
     */
    public abstract int startPlay(QvDateTime qvDateTime);

    /**
     * Convenience overload that passes a null time, so a subclass's startPlay(QvDateTime) receives
     * null on this path.
     */
    public int startPlay() {
        return startPlay(null);
    }

    /**
     * 停止播放，释放资源
     */
    public void stopPlay() {
        // stop() runs before release(), so a subclass can finish halting playback before its
        // resources are freed.
        stop();
        release();
    }

    public abstract void seekPlayTime(QvDateTime qvDateTime);

    /**
     * Empty default; only subclasses that override it do anything with the channel, type and
     * value.
     */
    public void unlock(int channelId, int type, String value){

    }

    /**
     * 是否暂停
     */
    public abstract boolean isPausing();

    /**
     * 开始监听
     */
    public abstract void startListen();

    /**
     * 暂停监听
     */
    public abstract void stopListen();

    /**
     * 是否正在监听
     */
    public abstract boolean isListening();

    /**
     * 是否正在录制
     */
    public abstract boolean isRecording();

    /**
     * 抓拍
     */
    public abstract int snapShot(String fileSavePath);

    /**
     * 截图
     */
    public abstract int snapThumbnail(String thumbnailSavePath);

    /**
     * 截图
     */
    public abstract int snapShot(String fileSavePath, String imageName);

    /**
     * 录制
     */
    public abstract int startRecordVideo(String fileSavePath);

    public abstract int startRecordVideo(String fileSavePath, String videoName);

    /**
     * 停止录制
     */
    public abstract int stopRecordVideo();

    /**
     * Reads the volatile flag, so a value written by setIsCleanLastView on another thread is seen
     * here.
     */
    public boolean isCleanLastView() {
        return isCleanLastView;
    }

    /**
     * 设置回调
     */
    public void setDeviceCallBack(QvPlayerCore.DeviceCallBackImp deviceCallBackImp) {
        // Replaces the default DeviceCallBackImp created in the constructor; passing null leaves
        // deviceCallBack null.
        this.deviceCallBack = deviceCallBackImp;
    }

    /**
     * 设置设备连接类型回调
     */
    public void setDeviceConnectTypeListener(QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener) {
        this.deviceConnectTypeListener = deviceConnectTypeListener;
    }

    /**
     * 设置设备配置监听器
     */
    public void setDeviceInfoChangeListener(QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener) {
        this.deviceInfoChangeListener = deviceInfoChangeListener;
    }

    /**
     * 设置上一窗口的置空状态
     */
    public void setIsCleanLastView(boolean isCleanLastView) {
        this.isCleanLastView = isCleanLastView;
    }

    /**
     * 设置窗口显示模式
     *
     * @param windowShownMode 原比例 / 缩放全屏
     */
    public abstract void setWindowShownMode(int windowShownMode);

    /**
     * 设置播放的时候，帧的 fps
     */
    public void setFps(int fps) {

    }

    /**
     * 设置播放模式
     */
    public void setPlayMode(int playMode) {
        // Only stores the value in playMode; nothing here applies it to playback already running.
        this.playMode = playMode;
    }

    /**
     * 本地播放文件
     */
    public abstract void startPlayLocalVideo(String videoFileAddress);

    /**
     * 设置本地播放路径
     *
     * @param path 本地播放路径
     */
    public abstract void setLocalPlayPath(String path);

    /**
     * 获取本地播放的开始的时间戳
     */
    public abstract long getLocalVideoStartTime();

    /**
     * 设置回放列表
     */
    public abstract void setPlaybackList(QvSearchMedia qvSearchMedia);

    /**
     * 播放回放视频
     */
    public abstract int resumePlaybackVideo();

    /**
     * 暂停回放视频
     */
    public abstract int pausePlaybackVideo();

    /**
     * 得到本地视频的总时间
     */
    public abstract int getLocalVideoTotalTime();

    /**
     * 清屏
     */
    public abstract void clearScreen();

    /**
     * 播放器的销毁
     */
    public abstract void destroy();

    /**
     * 获取播放器当前播放的时间
     *
     * @return 返回值 时间戳
     */
    public abstract QvDateTime getCurrentPlayTime();

    /**
     * 设置播放状态监听
     */
    public void setPlayStatusListener(QvPlayerCore.PlayStatusListener playStatusListener, boolean isFilterDuplicateValues) {
        // The listener and the duplicate-filter flag are stored together, so whoever reads
        // playStatusListener finds the filter flag that came with it.
        this.playStatusListener = playStatusListener;
        this.isFilterDuplicateValues = isFilterDuplicateValues;
    }

    /**
     * 获取播放的码率
     */
    public abstract long getPlayerStreamBitRate();

    /**
     * 停止播放
     */
    public abstract void stop();

    /**
     * 播放器释放
     */
    public abstract void release();

    /**
     * Starts at MODE_WINDOW_FULL (0) until setPlayMode stores another value.
     */
    protected int playMode = MODE_WINDOW_FULL;
    /**
     * Volatile because it is read and written through the public getter and setter, which may run
     * on different threads.
     */
    protected volatile boolean isCleanLastView = false;

    protected boolean isFilterDuplicateValues = false;

    /**
     * previewState starts at -1 and mIsWatchPlayState at true; nothing in this class changes
     * either one.
     */
    protected int previewState = -1;
    protected boolean mIsWatchPlayState = true;

    /**
     * Created once in the constructor; nothing in this class disposes it or replaces it.
     */
    protected CompositeDisposable compositeDisposable;

    protected QvPlayerCore.PlayStatusListener playStatusListener;
    protected QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener;
    protected QvPlayerCore.DeviceCallBackImp deviceCallBack;
    protected QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener;

    public QvBasePlayCore() {
        compositeDisposable = new CompositeDisposable();
        deviceCallBack = new QvPlayerCore.DeviceCallBackImp();
    }
}
