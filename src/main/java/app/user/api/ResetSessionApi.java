package app.user.api;

import mvp.base.IPresenter;

/**
 * Presenter type that adds no methods beyond those of IPresenter.
 */
public interface ResetSessionApi extends IPresenter {
}
