package app.user.api;

import mvp.base.IPresenter;

/**
 * Presenter contract that stores an account, password and account type together.
 */
public interface CredentialStoreApi extends IPresenter {
    void saveCredentials(String account, String passwd, String accountType);
}
