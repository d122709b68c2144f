package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract: the session token is set separately from starting, refreshing or stopping.
 */
public interface UserSessionManager extends IView {
    void setToken(String sessionToken);
    void startSession();
    void refreshSession();
    void stopSession();
}
