/*
 * Presenter for the main tab that takes a MainTabModel and a MainTabView and hands both to
 * BasePresenter; all of its behaviour comes from that base class.
 */
package app.presenter;

import app.framework.mvp.base.BasePresenter;

import app.ui.contract.MainTabContract;
import app.ui.contract.MainTabModel;
import app.ui.contract.MainTabView;

/**
 * Only passes the store and view to BasePresenter and adds no behaviour of its own.
 */
public class MainTabPresenter extends BasePresenter<MainTabModel, MainTabView> implements MainTabContract {
    /**
     * The arguments go in the same order as BasePresenter's type parameters, model first and then
     * view.
     */
    public MainTabPresenter(MainTabModel store, MainTabView view) {
        super(store, view);
    }
}
