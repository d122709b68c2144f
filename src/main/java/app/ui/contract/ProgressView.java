package app.ui.contract;

import app.base.mvp.BasePresenter;

/**
 * Presenter contract for showing and hiding a progress indicator.
 */
public interface ProgressView extends BasePresenter {

    void showProgress();

    void hideProgress();
}
