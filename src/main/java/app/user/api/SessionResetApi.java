package app.user.api;

import mvp.base.IView;

/**
 * View contract exposing a single resetSession action with no arguments.
 */
public interface SessionResetApi extends IView {
    void resetSession();
}
