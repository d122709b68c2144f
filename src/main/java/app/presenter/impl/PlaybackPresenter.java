/*
 * Plays one local video record in a fixed player slot and keeps the view's time label, progress
 * bar, play state and sound icon in step with the player. play starts the file and a background
 * loop. Every half second the loop reads the player's time and state and posts them to
 * ProgressHandler, which updates the view and the playing and paused flags on the main thread.
 * Setting the stopped flag ends the loop. The duration and start time read in play drive the
 * progress percentage and seeking.
 */
package app.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.data.model.RecordModel;
import app.preview.item.PlayerItem;

import app.framework.mvp.base.BasePresenter;
import app.main.ui.media.contract.PlaybackContract;
import app.main.ui.media.contract.PlaybackView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvfun.publico.support.TimeUtils;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

public class PlaybackPresenter extends BasePresenter<RecordModel, PlaybackView> implements PlaybackContract {
    private ExecutorService executor = Executors.newCachedThreadPool();
    private PlaybackVideoPlayer player;
    private AudioPlayerManager audioManager;
    /**
     * Volatile because it is written on the caller's thread and read by the polling loop on a pool
     * thread.
     */
    private volatile boolean stopped = false;
    private ProgressHandler progressHandler = new ProgressHandler();
    private PlayerItem state;
    /**
     * Record length returned by the player; the handler and seekTo treat it as seconds.
     */
    private int duration;
    private long startTime;
    private String fileName;

    public PlaybackPresenter(Context context, PlaybackView view) {
        super(new RecordModel(), view);
        this.context = context;
        player = PlaybackVideoPlayer.getInstance();
        audioManager = AudioPlayerManager.getInstance();
        state = new PlayerItem();
    }

    /**
     * Does nothing unless the player reports state 4. `listening` records whether playback audio
     * is being listened to.
     */
    public void toggleSound() {
        if (PlaybackVideoPlayer.getInstance().getPlayerState(state.index) != QvPlayerCore.STATE_PLAYING)
            return;
        if (state.listening) {
            state.listening = false;
            audioManager.stopListeningForPlayBack(state.index);
            getView().updateSoundIcon(false);
        } else {
            state.listening = true;
            audioManager.startListeningForPlayBack(state.index);
            getView().updateSoundIcon(true);
        }
    }

    /**
     * Each call submits a new loop, so calling it while a loop is running leaves two loops posting
     * until stopped is set.
     */
    public void startProgressThread() {
        // polls playback time and player state every 500 ms until stopped
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    QvDateTime dateTime = PlaybackVideoPlayer.getInstance().getPlaybackTime(state.index);
                    // The local named state shadows the field, hence the qualified name here; the
                    // call above still reads the field, since the local is declared after it.
                    int state = PlaybackVideoPlayer.getInstance().getPlayerState(PlaybackPresenter.this.state.index);
                    // The what field carries the player state and obj carries the time, which the
                    // handler unpacks on the main thread.
                    Message msg = new Message();
                    msg.what = state;
                    msg.obj = dateTime;
                    progressHandler.sendMessage(msg);
                    Log.i("--------", dateTime.toString());
                    LockSupport.parkNanos(500_000_000L); // a real wait: the host's SystemClock.sleep does not block
                }
            }
        });
    }

    /**
     * With both flags clear, the file starts again from the beginning. If `playing` is set,
     * playback pauses; if only `paused` is set, it resumes.
     */
    public void togglePlayback() {
        // Both flags clear means nothing is playing, so the file starts again along with a new
        // polling loop. The flags are not set here; ProgressHandler sets them when the player
        // reports its state.
        if (!state.paused && !state.playing) {
            duration = player.startPlayLocalVideoRecord(state.index, fileName);
            stopped = false;
            startProgressThread();
        } else {
            if (state.playing) {
                player.pausePlayRecord(state.index);
            } else if (state.paused) {
                player.resumePlayRecord(state.index);
            }
        }
    }

    public void pausePlayback() {
        // Sound is turned off first, so audio listening stops along with the video.
        if (state.listening) {
            state.listening = false;
            audioManager.stopListeningForPlayBack(state.index);
            getView().updateSoundIcon(false);
        }
        if (state.playing) {
            // The flags are set directly here rather than waiting for the handler.
            state.playing = false;
            state.paused = true;
            player.pausePlayRecord(state.index);
        }
    }

    public void updateDuration() {
        if (duration > 0) {
            String durationTime = TimeUtils.formatDuration(duration);
            getView().setEndTime(durationTime);
            int length = durationTime.length();
            // The start label copies the end label's shape. Eight or more characters gives
            // 00:00:00, five to seven gives 00:00, and a shorter label or a zero duration leaves
            // the start label unchanged.
            if (length >= 8) {
                getView().setStartTime("00:00:00");
            } else if (length >= 5 && length < 8) {
                getView().setStartTime("00:00");
            }
        }
    }

    public void stopPlayback() {
        // Setting the flag first lets the polling loop exit at its next check.
        stopped = true;
        player.stopPlayVideoRecord(state.index);
        if (state.listening) {
            state.listening = false;
            audioManager.stopListeningForPlayBack(state.index);
            getView().updateSoundIcon(false);
        }
    }

    public void seekTo(int seekValue) {
        // seekValue is a percentage of the record. With duration 120 and seekValue 50, seconds is
        // 60, and startTime plus 60 is turned into milliseconds for the date.
        long seconds = seekValue * duration / 100;
        long absoluteTimeStamp = (startTime + seconds) * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String fileTime = sdf.format(new Date(absoluteTimeStamp));
        QvDateTime dateTime = new QvDateTime(fileTime);
        state.playing = true;
        state.paused = false;
        // Seeking after a stop restarts the polling loop so the progress display resumes.
        if (stopped) {
            stopped = false;
            startProgressThread();
        }
        player.seekTimePlay(state.index, new QvDateTime(dateTime.parseXml()));
    }

    public void play(String filePath, MyGLSurfaceView surfaceView) {
        fileName = filePath;
        state.index = 6;
        PlaybackVideoPlayer.getInstance().createVideoView(surfaceView, state.index, 0);
        // duration must be set before updateDuration runs below.
        duration = player.startPlayLocalVideoRecord(state.index, fileName);
        startTime = player.getLocalVideoFileStartTime(state.index, fileName);
        state.paused = false;
        state.playing = true;
        updateDuration();
        startProgressThread();
    }

    // updates time, progress and play state on the main thread
    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after the view detaches; they are dropped.
            if (!isViewAttached()) return;
            QvDateTime dateTime = (QvDateTime) msg.obj;
            String timeString;
            // Records of an hour or more show HH:mm:ss. Shorter ones drop the first three
            // characters, so 00:01:05 shows as 01:05.
            if (duration >= 3600) {
                timeString = dateTime.toStandardFormat().split(" ")[1];
            } else {
                timeString = dateTime.toStandardFormat().split(" ")[1].substring(3);
            }
            getView().setStartTime(timeString);
            int position = dateTime.getHour() * 3600 + dateTime.getMinute() * 60 + dateTime.getSecond();
            // Example: 1:05 played of a 130-second record gives position 65 and percent 50. A zero
            // duration gives 0 instead of dividing by zero.
            int percent = duration == 0 ? duration : position * 100 / duration;
            getView().setPlayProgress(percent);
            switch (msg.what) {
                case QvPlayerCore.STATE_INIT:
                case QvPlayerCore.STATE_CONNECTING:
                    getView().onPlayerReset();
                    break;
                // The flags follow the reported state, which is how togglePlayback learns of
                // pauses and resumes it asked the player for.
                case QvPlayerCore.STATE_PAUSE:
                    state.paused = true;
                    state.playing = false;
                    getView().showPaused();
                    break;
                case 3:
                    getView().showSoundEnabled();
                    break;
                case QvPlayerCore.STATE_PLAYING:
                    state.paused = false;
                    state.playing = true;
                    getView().showPlaying();
                    break;
                case QvPlayerCore.STATE_STOP:
                    getView().showStopped();
                    state.paused = false;
                    state.playing = false;
                    state.listening = false;
                    break;
            }
        }
    }
}
