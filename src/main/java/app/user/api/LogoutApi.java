package app.user.api;

import mvp.base.IView;

/**
 * View contract exposing a single logout action with no arguments or result.
 */
public interface LogoutApi extends IView {
    void logout();
}
