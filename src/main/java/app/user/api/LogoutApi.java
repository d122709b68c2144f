package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract exposing a single logout action with no arguments or result.
 */
public interface LogoutApi extends IView {
    void logout();
}
