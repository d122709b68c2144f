package app.user.api;

import lib.mvp.base.contract.IPresenter;

/**
 * Presenter contract that stores an account, password and account type together.
 */
public interface CredentialStoreApi extends IPresenter {
    void saveCredentials(String account, String passwd, String accountType);
}
