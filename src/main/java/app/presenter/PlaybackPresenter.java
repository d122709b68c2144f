package app.presenter;

import app.framework.mvp.base.BasePresenter;

import app.ui.contract.ContractView;
import app.ui.contract.DeviceContract;
import app.ui.contract.ErrorView;

/**
 * Only passes the store and view to BasePresenter and adds no behaviour of its own.
 */
public class PlaybackPresenter extends BasePresenter<DeviceContract, ErrorView> implements ContractView {
    public PlaybackPresenter(DeviceContract store, ErrorView view) {
        super(store, view);
    }
}
