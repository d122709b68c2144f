package app.playback.mvp;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.Date;

/**
 * Presenter contract for the preview screen: view lifecycle, control visibility, window selection,
 * date and play time.
 */
public interface PreviewView extends IPresenter {
    void resetView();
    boolean isPlaying();
    int getSelectedWindow();
    void releaseView();
    void pausePreview();
    void resumePreview();
    void setWindowState(int i, boolean z);
    void showLoading();
    void setFullScreen(boolean z);
    void hideControls();
    void setPlayTime(long j);
    void bindDevice(Device device, MyGLSurfaceView myGLSurfaceView);
    void setDate(Date date);
    void setAudioEnabled(boolean z);
    void showControls();
    void onPlayFinished();
}
