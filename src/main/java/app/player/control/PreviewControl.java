package app.player.control;

import app.preview.item.PlayerItem;

import lib.mvp.base.contract.IPresenter;

/**
 * 定义预览相关的操作接口
 */
public interface PreviewControl extends IPresenter {
    /**
     * Sets the stream for one item, while setStreamType takes no item.
     */
    void setItemStream(PlayerItem item, int streamType);

    void showItem(PlayerItem item);

    void hideItem(PlayerItem item);

    void selectItem(PlayerItem item);

    void setPtzEnabled(boolean enabled);

    void attachItem(PlayerItem item);

    void togglePreview(PlayerItem item);

    void setStreamType(int streamType);

    void resetItem(PlayerItem item);

    void rePreview();

    void setRecording(boolean recording);

    void setMuted(boolean muted);

    /**
     * Audio switch for a single item, unlike setMuted, which takes no item.
     */
    void setAudioEnabled(PlayerItem item, boolean enabled);

    void setFullScreen(boolean fullScreen);

    boolean isFullScreen();

    boolean isMuted();


    boolean isActive();

    void takeSnapshot();

    void detachItem(PlayerItem playerItem);

    void destroyView();

    void clearView();

    void refreshItem();
}
