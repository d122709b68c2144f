/*
 * Stand-in for the player core of the camera maker's SDK (its native player, decoder and P2P
 * streaming are not available). One player for one camera channel: it "connects" to the camera
 * in the in-process stand-in world (com.taltalia.standin), never to a network address, and
 * follows what that camera allows (known, online, auth code, busy, talk, PTZ, its card's files).
 * While playing it draws a frame per tick (FramePainter) into its MyGLSurfaceView; a snapshot
 * writes that frame as a JPEG, a recording writes the frames into a file (RecordFile), local
 * files are played back from such files. Status callbacks run on the main thread.
 *
 * Player states: 0 init, 2 connecting, 19 buffering, 4 playing, 3 connect failed, 5 stopped,
 * 6 paused. The status listener gets the state on every tick (once a second) and error codes
 * once: -37 wrong auth code, -27 camera busy, -42 stream type not supported, -10005 camera not
 * reachable (offline), -10006 no such camera.
 */
package com.taltalia.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.render.FramePainter;
import com.taltalia.qvplayer.video.RecordFile;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QvPlayerCore extends QvBasePlayCore {
    private static final String TAG = "QvPlayerCore";

    public static final int STATE_INIT = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECT_FAIL = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOP = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_BUFFERING = 19;

    public static final int ERROR_BUSY = -27;
    public static final int ERROR_AUTH = -37;
    public static final int ERROR_STREAM_NOT_SUPPORT = -42;
    public static final int ERROR_TALK_NOT_SUPPORT = -125;

    /** Connection types reported to DeviceConnectTypeListener. */
    public static final int CONNECT_TYPE_P2P = 2;
    public static final int CONNECT_TYPE_LAN = 3;

    /** PTZ actions for ptzControl. */
    public static final int PTZ_STOP = 0;
    public static final int PTZ_UP = 1;
    public static final int PTZ_DOWN = 2;
    public static final int PTZ_LEFT = 3;
    public static final int PTZ_RIGHT = 4;

    /** Hang-up reasons given to DeviceCallBackImp.onDeviceHangUp. */
    public static final int HANGUP_INTERRUPT = 0;

    static long TICK_MS = 1000;
    static long CONNECT_MS = 300;
    static long BUFFER_MS = 200;
    static long PTZ_STEP_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The stand-in world this player was made in (see Link.open). */
    final com.taltalia.standin.World world = com.taltalia.standin.World.get();
    private final String umid;
    private String password;
    private int channelNo;

    private MyGLSurfaceView playView;
    private int windowShownMode = 0;
    private int streamType = 2;
    private int fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    private EapilSingleFishPlayerType fishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;

    private volatile int state = STATE_INIT;
    private int lastReported = Integer.MIN_VALUE;
    private boolean ticking = false;
    private boolean destroyed = false;
    private int session = 0;
    private int connectType = 0;

    /** Playback from the card: the list given and the card time being played. */
    private QvSearchMedia playbackList;
    private long playbackTime = -1;
    private boolean playbackMode = false;

    private RecordFile localFile;
    private long localTime = -1;
    private boolean localEnded = false;

    private Bitmap lastFrame;
    private RecordFile.Recorder recorder;
    private int recordedFrames = 0;
    private boolean listening = false;
    private boolean wasReachable = true;

    private boolean preConnectTalk = false;
    private boolean talkConnected = false;
    private boolean talking = false;
    private int ptzAction = PTZ_STOP;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking) return;
            onTick();
            handler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * A player for a camera reached through the cloud or P2P.
     */
    public QvPlayerCore(String umid, int channel) {
        super();
        this.umid = umid;
        this.channelNo = channel;
    }

    /**
     * A player for a camera on the LAN, opened with its auth code.
     */
    public QvPlayerCore(String umid, String ip, String authCode, int port, int cgiPort, int channel) {
        this(umid, channel);
        this.password = authCode;
    }

    /**
     * A player for a camera on the LAN, opened with a user name and the channel's password.
     */
    public QvPlayerCore(String umid, String ip, String userName, String password, int port, int cgiPort, int channel) {
        this(umid, ip, password, port, cgiPort, channel);
    }

    // ------------------------------------------------------------------ settings

    public void setUserName(String userName) {
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPtzProtocol(int ptzProtocol) {
    }

    public void setCloudType(int cloudType) {
    }

    public void setIsEncryptData(boolean encryptData) {
    }

    public void setConnectInner(boolean connectInner) {
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * @param view  where frames are shown
     * @param index the window index (one window per player here)
     */
    public void setPlayView(MyGLSurfaceView view, int index) {
        this.playView = view;
        if (view != null) {
            view.setShowMode(windowShownMode);
            if (lastFrame != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
                view.setFrame(lastFrame);
            }
        }
    }

    /**
     * Chooses the stream: 1 main, 2 sub, 3 third. A type the camera does not send is refused
     * with -42 through the status listener; the stream stays as it was.
     */
    public void setStream(int streamType) {
        if (streamType < 1 || streamType > 3) return;
        if (state == STATE_PLAYING || state == STATE_BUFFERING) {
            if (!Link.supportsStream(umid, channelNo, streamType)) {
                report(ERROR_STREAM_NOT_SUPPORT);
                return;
            }
        }
        this.streamType = streamType;
        if (state == STATE_PLAYING) {
            drawFrame();
        }
    }

    public int getConnectType() {
        return connectType;
    }

    @Override
    public void setWindowShownMode(int windowShownMode) {
        this.windowShownMode = windowShownMode;
        if (playView != null) {
            playView.setShowMode(windowShownMode);
        }
    }

    @Override
    public void setPlayStatusListener(PlayStatusListener playStatusListener, boolean isFilterDuplicateValues) {
        super.setPlayStatusListener(playStatusListener, isFilterDuplicateValues);
        lastReported = Integer.MIN_VALUE;
    }

    @Override
    public int getFishEyesFixType() {
        return fishFixType;
    }

    @Override
    public void setFishEyesFixType(int fixType) {
        this.fishFixType = fixType;
    }

    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType playerType) {
        this.fishPlayerType = playerType;
    }

    @Override
    public EapilSingleFishPlayerType getFishEyesPlayerType() {
        return fishPlayerType;
    }

    @Override
    public void setFishEyesTimeTitle(float timeLeft, float timeTop, float timeRight, float timeBottom, float strLeft, float strTop, float fontSize) {
        // The plain renderer keeps the time in its own place.
    }

    // ------------------------------------------------------------------ state

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public boolean isStop() {
        return state == STATE_INIT || state == STATE_STOP || state == STATE_CONNECT_FAIL;
    }

    @Override
    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public boolean isRecording() {
        return recorder != null && recorder.isOpen();
    }

    @Override
    public long getPlayerStreamBitRate() {
        if (state != STATE_PLAYING) return 0;
        // What a frame of this size costs at the camera's frame rate, in kbit/s.
        return (long) FramePainter.widthOf(streamType) * FramePainter.heightOf(streamType) * Link.fps(umid) / 1000 / 12;
    }

    /**
     * @return the time of the frame on screen: the camera's clock live, the card time in
     * playback, the time within the file for a local file; null before anything played
     */
    @Override
    public QvDateTime getCurrentPlayTime() {
        if (localFile != null && localTime >= 0) {
            return new QvDateTime(localTime);
        }
        if (playbackMode) {
            return playbackTime >= 0 ? new QvDateTime(playbackTime) : null;
        }
        if (state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_BUFFERING) {
            return new QvDateTime(Link.cameraTime(umid));
        }
        return null;
    }

    // ------------------------------------------------------------------ play / stop

    @Override
    public int startPlay(QvDateTime qvDateTime) {
        if (destroyed) return -1;
        if (umid == null || umid.length() == 0) return -1;
        if (state == STATE_CONNECTING || state == STATE_BUFFERING || state == STATE_PLAYING) {
            return 0;
        }
        localFile = null;
        playbackMode = playbackList != null && qvDateTime != null;
        playbackTime = playbackMode ? qvDateTime.parseTime() : -1;
        final int mySession = ++session;
        setState(STATE_CONNECTING);
        startTicking();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mySession == session) connect(mySession);
            }
        }, CONNECT_MS);
        return 0;
    }

    private void connect(final int mySession) {
        int result = Link.open(umid, channelNo, password, this);
        if (result != 0) {
            Log.i(TAG, "connect " + umid + " failed: " + result);
            // The reason first; a player the listener stopped on it stays stopped.
            report(result);
            if (mySession == session) setState(STATE_CONNECT_FAIL);
            return;
        }
        connectType = Link.isOnLan(umid) ? CONNECT_TYPE_LAN : CONNECT_TYPE_P2P;
        if (deviceConnectTypeListener != null) {
            Integer chosen = deviceConnectTypeListener.onConnectType(connectType);
            if (chosen != null && chosen >= 1 && chosen <= 3) {
                streamType = chosen;
            }
        }
        if (!Link.supportsStream(umid, channelNo, streamType)) {
            report(ERROR_STREAM_NOT_SUPPORT);
        }
        if (deviceCallBack != null) {
            deviceCallBack.onGetFps(Link.fps(umid));
        }
        if (playbackMode && !seekPlaybackTo(playbackTime)) {
            Link.close(umid, this);
            setState(STATE_STOP);
            return;
        }
        setState(STATE_BUFFERING);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mySession != session || state != STATE_BUFFERING) return;
                setState(STATE_PLAYING);
                if (preConnectTalk) {
                    buildTalkConnection();
                }
                drawFrame();
            }
        }, BUFFER_MS);
    }

    @Override
    public void stop() {
        session++;
        if (recorder != null) {
            stopRecordVideo();
        }
        if (talking) {
            stopSendTalkData();
        }
        talkConnected = false;
        listening = false;
        if (ptzAction != PTZ_STOP) {
            ptzControl(PTZ_STOP);
        }
        Link.close(umid, this);
        if (state != STATE_INIT) {
            setState(STATE_STOP);
        }
    }

    /**
     * Frees the stream and the status timer; the player can be started again.
     */
    @Override
    public void release() {
        if (!isStop()) {
            stop();
        }
        stopTicking();
        lastFrame = null;
    }

    /**
     * The end: after this the player starts no more.
     */
    @Override
    public void destroy() {
        release();
        destroyed = true;
        playStatusListener = null;
        deviceInfoChangeListener = null;
        deviceConnectTypeListener = null;
        deviceCallBack = new DeviceCallBackImp();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        playView = null;
    }

    @Override
    public void clearScreen() {
        lastFrame = null;
        if (playView != null) {
            playView.clearFrame();
        }
    }

    // ------------------------------------------------------------------ card playback

    @Override
    public void setPlaybackList(QvSearchMedia qvSearchMedia) {
        this.playbackList = qvSearchMedia;
    }

    @Override
    public void seekPlayTime(QvDateTime qvDateTime) {
        if (qvDateTime == null) return;
        long time = qvDateTime.parseTime();
        if (localFile != null) {
            localTime = Math.max(localFile.startTime, Math.min(time, localFile.endTime));
            drawFrame();
            return;
        }
        if (playbackList == null) return;
        playbackMode = true;
        if (state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_BUFFERING) {
            if (!seekPlaybackTo(time)) {
                stop();
                return;
            }
            drawFrame();
        } else {
            playbackTime = time;
        }
    }

    /**
     * Moves the card time to the moment, or to the start of the next file when the moment falls
     * in a gap. False when no file is left, or the camera's card no longer holds it.
     */
    private boolean seekPlaybackTo(long time) {
        if (playbackList == null) return false;
        QvMediaFile file = playbackList.findFile(time);
        if (file == null) {
            file = playbackList.findNextFile(time);
            if (file == null) return false;
            time = file.getStartTime().parseTime();
        }
        if (!Link.cardHolds(umid, file)) {
            Log.i(TAG, "file gone from the card: " + file);
            return false;
        }
        playbackTime = time;
        return true;
    }

    @Override
    public int resumePlaybackVideo() {
        if (state != STATE_PAUSE) return -1;
        setState(STATE_PLAYING);
        return 0;
    }

    @Override
    public int pausePlaybackVideo() {
        if (state != STATE_PLAYING) return -1;
        if (!playbackMode && localFile == null) {
            // A live stream cannot be paused.
            return -1;
        }
        setState(STATE_PAUSE);
        return 0;
    }

    // ------------------------------------------------------------------ local files

    @Override
    public void startPlayLocalVideo(String videoFileAddress) {
        setLocalPlayPath(videoFileAddress);
        if (localFile == null) {
            setState(STATE_CONNECT_FAIL);
            return;
        }
        session++;
        localEnded = false;
        localTime = localFile.startTime;
        setState(STATE_PLAYING);
        startTicking();
        drawFrame();
    }

    @Override
    public void setLocalPlayPath(String path) {
        try {
            localFile = RecordFile.read(path);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + path + ": " + e);
            localFile = null;
        }
    }

    /**
     * @return the recording's start, in seconds since the epoch
     */
    @Override
    public long getLocalVideoStartTime() {
        return localFile == null ? 0 : localFile.startTime / 1000;
    }

    /**
     * @return the recording's length in seconds
     */
    @Override
    public int getLocalVideoTotalTime() {
        return localFile == null ? 0 : localFile.getDurationSeconds();
    }

    /**
     * Whether a local file played to its end.
     */
    public boolean isLocalEnded() {
        return localEnded;
    }

    /**
     * @return the time played within the local file (hours, minutes, seconds from its start)
     */
    public QvDateTime getLocalPlayedTime() {
        if (localFile == null || localTime < 0) return null;
        long seconds = Math.max(0, (localTime - localFile.startTime) / 1000);
        return new QvDateTime(0, 0, 0, (int) (seconds / 3600), (int) (seconds / 60 % 60), (int) (seconds % 60));
    }

    // ------------------------------------------------------------------ listen, talk, PTZ

    @Override
    public void startListen() {
        if (state != STATE_PLAYING && state != STATE_PAUSE) return;
        if (localFile == null && !Link.hasMicrophone(umid)) return;
        listening = true;
    }

    @Override
    public void stopListen() {
        listening = false;
    }

    public void setPreConnectTalkConnect(boolean preConnect) {
        this.preConnectTalk = preConnect;
    }

    /**
     * Opens the talk channel beside the video; it needs the video playing.
     */
    public void buildTalkConnection() {
        talkConnected = state == STATE_PLAYING && Link.hasSpeaker(umid);
    }

    public void breakTalkConnection() {
        if (talking) {
            stopSendTalkData();
        }
        talkConnected = false;
    }

    public boolean isTalkConnected() {
        return talkConnected;
    }

    /**
     * Starts sending the phone's voice to the camera. The listener gets 0, -27 when another
     * phone talks to the camera, -125 when the camera has no speaker, -1 when not playing.
     */
    public void startSendTalkData(final SimpleLoadListener listener) {
        final int result;
        if (state != STATE_PLAYING) {
            result = -1;
        } else if (!Link.hasSpeaker(umid)) {
            result = ERROR_TALK_NOT_SUPPORT;
        } else {
            if (!talkConnected) buildTalkConnection();
            result = Link.startTalk(umid, this);
            talking = result == 0;
        }
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        }
    }

    public void stopSendTalkData() {
        if (talking) {
            Link.stopTalk(umid, this);
        }
        talking = false;
    }

    /**
     * Talk for a door-phone camera: as startSendTalkData, with the camera's type and whether the
     * talk goes both ways at once.
     */
    public void vsuTalkStart(int devType, boolean intercom, SimpleLoadListener listener) {
        startSendTalkData(listener);
    }

    public void vsuTalkStop() {
        stopSendTalkData();
    }

    /**
     * Moves the camera: PTZ_UP, PTZ_DOWN, PTZ_LEFT, PTZ_RIGHT start a move that lasts until
     * PTZ_STOP. Ignored when not playing or the camera cannot turn.
     */
    public int ptzControl(int action) {
        handler.removeCallbacks(ptzMove);
        if (action == PTZ_STOP) {
            ptzAction = PTZ_STOP;
            return 0;
        }
        if (state != STATE_PLAYING || !Link.hasPtz(umid)) return -1;
        ptzAction = action;
        ptzMove.run();
        return 0;
    }

    /** While a direction is held the head turns a step every PTZ_STEP_MS. */
    private final Runnable ptzMove = new Runnable() {
        @Override
        public void run() {
            if (ptzAction == PTZ_STOP || state != STATE_PLAYING) return;
            if (Link.ptzStep(umid, ptzAction)) {
                drawFrame();
                handler.postDelayed(this, PTZ_STEP_MS);
            } else {
                ptzAction = PTZ_STOP;
            }
        }
    };

    // ------------------------------------------------------------------ snapshot and recording

    @Override
    public int snapShot(String fileSavePath) {
        return writeFrame(resolve(fileSavePath, Link.albumDir()));
    }

    @Override
    public int snapShot(String fileSavePath, String imageName) {
        String dir = fileSavePath == null ? Link.albumDir() : fileSavePath;
        if (!dir.endsWith(File.separator)) dir = dir + File.separator;
        return writeFrame(dir + imageName);
    }

    @Override
    public int snapThumbnail(String thumbnailSavePath) {
        return writeFrame(resolve(thumbnailSavePath, Link.thumbnailDir()));
    }

    private int writeFrame(String path) {
        Bitmap frame = lastFrame;
        if (frame == null || (state != STATE_PLAYING && state != STATE_PAUSE)) {
            return -1;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return -1;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            boolean ok = frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return ok ? 0 : -1;
        } catch (IOException e) {
            Log.w(TAG, "snapshot failed: " + e);
            return -1;
        }
    }

    @Override
    public int startRecordVideo(String fileSavePath) {
        return openRecorder(resolve(fileSavePath, Link.videoDir()));
    }

    @Override
    public int startRecordVideo(String fileSavePath, String videoName) {
        String dir = fileSavePath == null ? Link.videoDir() : fileSavePath;
        if (!dir.endsWith(File.separator)) dir = dir + File.separator;
        return openRecorder(dir + videoName);
    }

    private int openRecorder(String path) {
        if (state != STATE_PLAYING || localFile != null) return -1;
        if (recorder != null) return 0;
        RecordFile.Recorder writer = new RecordFile.Recorder(new File(path));
        try {
            writer.open(umid, title(), streamType, Link.isFlipped(umid), Link.frameColor(umid, channelNo), frameTime());
        } catch (IOException e) {
            Log.w(TAG, "cannot record to " + path + ": " + e);
            return -1;
        }
        recorder = writer;
        recordedFrames = 0;
        writeRecordFrame();
        return 0;
    }

    /**
     * @return 0 when a file with at least one frame was saved, -1 otherwise (nothing is kept)
     */
    @Override
    public int stopRecordVideo() {
        RecordFile.Recorder writer = recorder;
        recorder = null;
        if (writer == null) return -1;
        try {
            writer.close(frameTime() + 1000);
        } catch (IOException e) {
            Log.w(TAG, "closing record failed: " + e);
            writer.getFile().delete();
            return -1;
        }
        if (recordedFrames == 0) {
            writer.getFile().delete();
            return -1;
        }
        return 0;
    }

    private void writeRecordFrame() {
        if (recorder == null) return;
        try {
            int[] ptz = Link.ptzPosition(umid);
            recorder.frame(frameTime(), ptz[0], ptz[1]);
            recordedFrames++;
        } catch (IOException e) {
            Log.w(TAG, "record write failed: " + e);
        }
    }

    private static String resolve(String path, String dir) {
        if (path == null) return null;
        if (path.startsWith(File.separator) || dir == null) return path;
        return dir.endsWith(File.separator) ? dir + path : dir + File.separator + path;
    }

    // ------------------------------------------------------------------ ticking and frames

    private void startTicking() {
        if (ticking) return;
        ticking = true;
        handler.postDelayed(tick, TICK_MS);
    }

    private void stopTicking() {
        ticking = false;
        handler.removeCallbacks(tick);
    }

    private void onTick() {
        if (localFile == null) {
            // A camera that comes back within reach counts as changed.
            boolean reachable = Link.isReachable(umid);
            if (reachable && !wasReachable) {
                onCameraChanged();
            }
            wasReachable = reachable;
        }
        if (state == STATE_PLAYING) {
            if (localFile != null) {
                localTime += TICK_MS;
                if (localTime >= localFile.endTime) {
                    localTime = localFile.endTime;
                    drawFrame();
                    localEnded = true;
                    setState(STATE_STOP);
                    return;
                }
            } else if (!Link.isReachable(umid)) {
                hangUp(HANGUP_INTERRUPT);
                return;
            } else if (playbackMode) {
                long next = playbackTime + TICK_MS;
                QvMediaFile file = playbackList == null ? null : playbackList.findFile(next);
                if (file == null) {
                    if (!seekPlaybackTo(next)) {
                        stop();
                        report(state);
                        return;
                    }
                } else {
                    playbackTime = next;
                }
            }
            drawFrame();
            writeRecordFrame();
            if (talking) {
                Link.sendTalkAudio(umid, TICK_MS);
            }
        }
        report(state);
    }

    private void hangUp(int reason) {
        Log.i(TAG, "hang up " + umid + ": " + reason);
        stop();
        setState(STATE_CONNECT_FAIL);
        if (deviceCallBack != null) {
            deviceCallBack.onDeviceHangUp(reason);
        }
    }

    private long frameTime() {
        if (localFile != null) return localTime;
        if (playbackMode) return playbackTime;
        return Link.cameraTime(umid);
    }

    private String title() {
        String name = Link.name(umid);
        return (name == null ? umid : name) + "  CH" + channelNo;
    }

    private void drawFrame() {
        Bitmap frame;
        if (localFile != null) {
            long[] f = localFile.frameAt(localTime);
            frame = FramePainter.paint(localFile.color, localFile.title, localTime, localFile.streamType, "FILE",
                    f == null ? 0 : (int) f[1], f == null ? 0 : (int) f[2], localFile.flip);
        } else {
            int[] ptz = Link.ptzPosition(umid);
            frame = FramePainter.paint(Link.frameColor(umid, channelNo), title(), frameTime(), streamType, playbackMode ? "PLAYBACK" : "LIVE",
                    ptz[0], ptz[1], Link.isFlipped(umid));
        }
        lastFrame = frame;
        if (playView != null) {
            playView.setFrame(frame);
        }
    }

    private void setState(int newState) {
        state = newState;
        previewState = newState;
        report(newState);
    }

    private void report(final int code) {
        final PlayStatusListener listener = playStatusListener;
        if (listener == null) return;
        if (isFilterDuplicateValues && code == lastReported) return;
        lastReported = code;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onPlayStatus(code);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayStatus(code);
                }
            });
        }
    }

    /**
     * The camera changed (it came back within reach): the info-change listener hears of it.
     */
    void onCameraChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deviceInfoChangeListener != null) {
                    deviceInfoChangeListener.onChange();
                }
            }
        });
    }

    // ------------------------------------------------------------------ callback types

    /**
     * Player status: a state (0, 2, 3, 4, 5, 6, 19) or an error code (negative).
     */
    public interface PlayStatusListener {
        void onPlayStatus(int status);
    }

    /**
     * Tells how the player reached the camera (CONNECT_TYPE_LAN or CONNECT_TYPE_P2P) and returns
     * the stream type to play (1, 2, 3), or null to keep the current one.
     */
    public interface DeviceConnectTypeListener {
        Integer onConnectType(int connectType);
    }

    /**
     * The camera's information changed (it came back online, its settings changed...).
     */
    public interface DeviceInfoChangeListener {
        void onChange();
    }

    /**
     * What a camera tells its player while streaming; override what is needed.
     */
    public static class DeviceCallBackImp {
        public void onGetVersion(int version) {
        }

        public void onGetFps(int fps) {
        }

        public void onGetNotNeedOSd(int notNeed) {
        }

        public void onGetAttachmentInfo(QvDeviceAttachmentInfo attachmentInfo) {
        }

        public void onGetChannelAbility(QvChannelAbility channelAbility) {
        }

        public void onGetOsdTimestamp(long ts) {
        }

        public void onGetOsdInfo(QvDeviceOsdInfo value) {
        }

        public void onCustomFunction(int action, byte[] data) {
        }

        public void onUnlockRet(int ret) {
        }

        public void onDeviceHangUp(int reason) {
        }
    }
}
