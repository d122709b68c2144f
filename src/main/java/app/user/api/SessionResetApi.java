package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract exposing a single resetSession action with no arguments.
 */
public interface SessionResetApi extends IView {
    void resetSession();
}
