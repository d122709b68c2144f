/*
 * Its only callback, onRegistered, is the registration success signal.
 */
package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract told once the account has been registered.
 */
public interface RegisterViewApi extends IView {
    void onRegistered();
}
