package app.player.control;

import app.preview.item.PlayerItem;

import lib.mvp.base.contract.IView;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/**
 * Preview screen view contract. The presenter drives the talk, listening, stream, PTZ, paging and
 * full-screen state through these setters.
 */
public interface PreviewView extends IView {

    void setTalking(boolean talking);

    void setListening(boolean listening);

    void setStreamType(int type);

    void setTalkSelected(boolean selected);

    void setPtzVisible(boolean visible);

    void setPageIndex(int currentPage);

    void showDeviceList(List<Device> devices, int position);

    void setPreviewing(boolean previewing);

    void showTalkLoading();


    void setToolbarVisible(boolean visibility);

    void setUpgrading(boolean upgrading);

    /**
     * Full screen and the control bar are set separately, so either can be on without the other.
     */
    void setDisplayMode(boolean fullScreen, boolean controlsVisible);

    void setItemState(PlayerItem item, int state);

    void hideTalkLoading();

    void showItemCode(PlayerItem item, int code);

    void setChannelInfo(int position, Device device);

    void showMessage(String message);

    void showModifyPassword(Device device);

    void setItemRecording(PlayerItem item, boolean recording);

    void setFps(int fps);

    void prepareView();

    void showSnapshotSuccess();

    void showTalkError(int code);

}
