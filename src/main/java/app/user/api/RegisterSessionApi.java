/*
 * Presenter contract with no members beyond those IPresenter itself declares.
 */
package app.user.api;

import lib.mvp.base.contract.IPresenter;

public interface RegisterSessionApi extends IPresenter {
}
