package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract that supplies the user account and password as plain strings.
 */
public interface CredentialInfoApi extends IView {
    String getUserAccount();
    String getUserPassword();
}
