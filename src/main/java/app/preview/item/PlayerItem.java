package app.preview.item;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * One playback slot: its grid cell number, device, player core and the surface that renders into a
 * cell.
 */
public class PlayerItem {
    /**
     * Stays -1 with the no-argument constructor, which matches no grid cell, since cells are
     * numbered from 0.
     */
    public int index = -1;
    public boolean recording = false;
    public boolean talking = false;
    public boolean capturing = false;
    public boolean playing = false;
    public boolean paused = false;
    public int streamType = -1;
    private int channel = 0;
    public boolean muted = false;
    public int quality = 6;
    public boolean loading = false;
    public boolean visible = true;
    public boolean selected = false;
    public int mode = -1;
    private Device device;
    private QvPlayerCore playerCore;


    private MyGLSurfaceView surfaceView;

    public PlayerItem() {

    }

    public Device getDevice() {
        return this.device;
    }

    public int getChannel() {
        return channel;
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

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPlayerCore(QvPlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    /**
     * index must equal the cell number for PreviewGrid to attach surfaceView to that cell.
     */
    public PlayerItem(int index, Device device, MyGLSurfaceView surfaceView) {
        this.index = index;
        this.device = device;
        this.surfaceView = surfaceView;
    }

}
