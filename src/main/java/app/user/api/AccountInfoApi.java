package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract that supplies the typed password and its confirmation as plain strings.
 */
public interface AccountInfoApi extends IView {
    String getConfirmPassword();
    String getPassword();
}
