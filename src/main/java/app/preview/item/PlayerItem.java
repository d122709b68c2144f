/*
 * Holds the state of one stream slot: its grid index, device, player core and GL surface, plus
 * public flags and counters that other code reads and writes directly. PreviewGrid matches index
 * against cell indices and moves the surface into the matching cell.
 */
package app.preview.item;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlayerItem {
    /**
     * Stays -1 under the no-argument constructor until assigned, since the three-argument
     * constructor is the only one that sets it.
     */
    public int index = -1;
    public boolean playing = false;
    public boolean paused = false;
    public boolean listening = false;
    public boolean recording = false;
    public boolean trackOpened = false;
    public int streamType = -1;
    private int resumeCountdown = 0;
    public boolean started = false;
    public int thumbnailCountdown = 6;
    public boolean playCompleted = false;
    public boolean autoPlay = true;
    public boolean fpsReceived = false;
    public int mode = -1;
    private Device device;
    private QvPlayerCore playerCore;


    /**
     * Moved between cell frames by PreviewGrid.bindPlayerItem, which calls getParent on it, so it
     * must be non-null before binding.
     */
    private MyGLSurfaceView surfaceView;

    public PlayerItem() {

    }

    public Device getDevice() {
        return this.device;
    }

    public int getResumeCountdown() {
        return resumeCountdown;
    }

    public QvPlayerCore getPlayerCore() {
        return playerCore;
    }


    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public int getIndex() {
        return index;
    }

    public void setResumeCountdown(int resumeCountdown) {
        this.resumeCountdown = resumeCountdown;
    }

    public void setPlayerCore(QvPlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    public PlayerItem(int index, Device device, MyGLSurfaceView surfaceView) {
        this.index = index;
        this.device = device;
        this.surfaceView = surfaceView;
    }

}
