package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract: read or clear the session token, and read the session user.
 */
public interface DeviceSessionApi extends IView {
    String getSessionToken();
    void clearToken();
    String getSessionUser();
}
