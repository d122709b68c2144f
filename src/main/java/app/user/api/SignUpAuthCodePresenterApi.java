/*
 * Sign-up code sender; SignUpAuthCodeViewApi is the matching view contract that exposes a phone
 * number and country code.
 */
package app.user.api;

import lib.mvp.base.contract.IPresenter;

/**
 * Presenter contract with one sendAuthCode action that takes no arguments and returns nothing.
 */
public interface SignUpAuthCodePresenterApi extends IPresenter {
    void sendAuthCode();
}
