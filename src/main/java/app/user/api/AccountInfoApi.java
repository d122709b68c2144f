package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract that supplies the account name and password as plain strings.
 */
public interface AccountInfoApi extends IView {
    String getAccountName();
    String getAccountPassword();
}
