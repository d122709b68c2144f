package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract: read or clear the stored token, and read the stored user.
 */
public interface DeviceStateApi extends IView {
    String getStoredToken();
    void clearStoredToken();
    String getStoredUser();
}
