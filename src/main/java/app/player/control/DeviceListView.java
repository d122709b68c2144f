package app.player.control;

import app.preview.item.PlayerItem;

import lib.mvp.base.contract.IView;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/**
 * Device list view contract. The presenter drives the refresh, loading, edit, multi-select and
 * paging state through these setters.
 */
public interface DeviceListView extends IView {

    void setTalking(boolean talking);

    void setLoading(boolean isLoading);

    void setSortMode(int type);

    void setEditable(boolean editable);

    void setProgressVisible(boolean visible);

    void setPageIndex(int currentPage);

    void showDeviceList(List<Device> devices, int position);

    void setEmptyVisible(boolean visible);

    void showTalkLoading();


    void setToolbarVisible(boolean visibility);

    void setMultiSelect(boolean multiSelect);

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

    void setItemSelected(PlayerItem item, boolean selected);

    void setColumnCount(int columnCount);

    void prepareView();

    void showSnapshotSuccess();

    void showTalkError(int code);

}
