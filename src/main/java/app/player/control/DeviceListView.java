package app.player.control;

import app.preview.item.PlayerItem;

import app.base.mvp.core.IView;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/**
 * Device list view contract. The presenter drives the refresh, loading, edit, multi-select and
 * paging state through these setters.
 */
public interface DeviceListView extends IView {

    void setRefreshing(boolean mIsRefreshing);

    void setLoading(boolean isLoading);

    void setSortMode(int type);

    void setEditable(boolean editable);

    void setProgressVisible(boolean visible);

    void setPageIndex(int currentPage);

    void showDevices(List<Device> devices, int position);

    void setEmptyVisible(boolean visible);

    void showProgress();


    void setHeaderVisible(boolean visibility);

    void setMultiSelect(boolean multiSelect);

    /**
     * Select-all and delete are enabled separately, so either can be on without the other.
     */
    void setButtonsEnabled(boolean selectAll, boolean delete);

    void setItemState(PlayerItem item, int state);

    void refreshList();

    void setItemMode(PlayerItem item, int mode);

    void updateDevice(int position, Device device);

    void showMessage(String message);

    void addDevice(Device device);

    void setItemSelected(PlayerItem item, boolean selected);

    void setColumnCount(int columnCount);

}
