/*
 * Stand-in for the local video player of the camera maker's SDK (its decoder is not available).
 * Plays the app's own recordings (files written by QvPlayerCore.startRecordVideo) into a
 * MyGLSurfaceView, one player per window index. A file is named by its path or by a local URL
 * "filer://local/type=rec&format=mp4&filename=<path>".
 *
 * States: 0 loading, 4 playing, 6 paused, 3 played to the end, 5 stopped.
 */
package com.taltalia.qvplayer.video;

import android.util.SparseArray;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlaybackVideoPlayer {
    private static final PlaybackVideoPlayer INSTANCE = new PlaybackVideoPlayer();

    private final SparseArray<QvPlayerCore> players = new SparseArray<>();
    private final SparseArray<MyGLSurfaceView> views = new SparseArray<>();
    private final SparseArray<String> files = new SparseArray<>();

    private PlaybackVideoPlayer() {
    }

    public static PlaybackVideoPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Gives window `index` its view; the mode is how the picture fills it (0 full, 1 ratio).
     */
    public synchronized void createVideoView(MyGLSurfaceView view, int index, int mode) {
        views.put(index, view);
        if (view != null) {
            view.setShowMode(mode);
        }
        QvPlayerCore player = players.get(index);
        if (player != null) {
            player.setPlayView(view, index);
        }
    }

    /**
     * The file a local URL names ("filer://local/type=rec&format=mp4&filename=/a/b.mp4"), or the
     * path as given.
     */
    static String toPath(String name) {
        if (name == null || !name.startsWith("filer://")) {
            return name;
        }
        int at = name.indexOf("filename=");
        return at < 0 ? name : name.substring(at + "filename=".length());
    }

    private QvPlayerCore playerOf(int index) {
        QvPlayerCore player = players.get(index);
        if (player == null) {
            player = new QvPlayerCore("local-" + index, 1);
            players.put(index, player);
        }
        player.setPlayView(views.get(index), index);
        return player;
    }

    /**
     * Plays the file from its start.
     *
     * @return its length in seconds, 0 when it cannot be read
     */
    public synchronized int startPlayLocalVideoRecord(int index, String fileName) {
        QvPlayerCore player = playerOf(index);
        String path = toPath(fileName);
        files.put(index, path);
        player.startPlayLocalVideo(path);
        return player.getLocalVideoTotalTime();
    }

    /**
     * @return the file's start time, in seconds since the epoch
     */
    public synchronized long getLocalVideoFileStartTime(int index, String fileName) {
        QvPlayerCore player = players.get(index);
        String path = toPath(fileName);
        if (player == null || !path.equals(files.get(index))) {
            try {
                return RecordFile.read(path).startTime / 1000;
            } catch (Exception e) {
                return 0;
            }
        }
        return player.getLocalVideoStartTime();
    }

    public synchronized int pausePlayRecord(int index) {
        QvPlayerCore player = players.get(index);
        return player == null ? -1 : player.pausePlaybackVideo();
    }

    public synchronized int resumePlayRecord(int index) {
        QvPlayerCore player = players.get(index);
        return player == null ? -1 : player.resumePlaybackVideo();
    }

    public synchronized void stopPlayVideoRecord(int index) {
        QvPlayerCore player = players.get(index);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Goes to a moment of the file (an absolute time within it); a file that had ended or
     * stopped plays again from there.
     */
    public synchronized void seekTimePlay(int index, QvDateTime time) {
        QvPlayerCore player = players.get(index);
        String file = files.get(index);
        if (player == null || file == null) return;
        int state = player.getPlayerState();
        if (state != QvPlayerCore.STATE_PLAYING && state != QvPlayerCore.STATE_PAUSE) {
            player.startPlayLocalVideo(file);
        }
        player.seekPlayTime(time);
    }

    /**
     * @return 0 before anything played, 4 playing, 6 paused, 3 at the end, 5 stopped
     */
    public synchronized int getPlayerState(int index) {
        QvPlayerCore player = players.get(index);
        if (player == null) return QvPlayerCore.STATE_INIT;
        int state = player.getPlayerState();
        if (state == QvPlayerCore.STATE_STOP && player.isLocalEnded()) return 3;
        if (state == QvPlayerCore.STATE_CONNECT_FAIL) return QvPlayerCore.STATE_STOP;
        return state;
    }

    /**
     * @return how far the file has played (hours, minutes, seconds from its start)
     */
    public synchronized QvDateTime getPlaybackTime(int index) {
        QvPlayerCore player = players.get(index);
        QvDateTime time = player == null ? null : player.getLocalPlayedTime();
        return time == null ? new QvDateTime(0, 0, 0, 0, 0, 0) : time;
    }
}
