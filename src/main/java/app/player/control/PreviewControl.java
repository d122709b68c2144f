package app.player.control;

import app.preview.item.PlayerItem;

import lib.mvp.base.contract.IPresenter;

/**
 * 定义预览相关的操作接口
 */
public interface PreviewControl extends IPresenter {
    /**
     * Sends a PTZ action to the item's camera.
     */
    void ptzControl(PlayerItem item, int action);

    void autoPreview(PlayerItem item);

    void switchStream(PlayerItem item);

    void stopPreview(PlayerItem item);

    void setTalkInner(boolean enabled);

    void setCurrentFocus(PlayerItem item);

    void togglePreview(PlayerItem item);

    void loadDeviceList(int index);

    void createView(PlayerItem item);

    void rePreview();

    void setPhoneCalling(boolean calling);

    void switchTalk(boolean talk);

    /**
     * Preview switch for a single item, unlike switchAllPreview, which acts on every item.
     */
    void switchPreview(PlayerItem item, boolean enabled);

    void switchAllPreview(boolean enabled);

    boolean isCurrentPreviewing();

    boolean isTalking();


    boolean isAnyPreviewing();

    void takeSnapshot();

    void updateDeviceInfo(PlayerItem playerItem);

    void exitFullScreen();

    void toggleTrack();

    void toggleRecord();
}
