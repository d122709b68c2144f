/*
 * Its only callback, onPasswordModified, is the success signal.
 */
package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract told once the password has been changed.
 */
public interface ModifyPasswordViewApi extends IView {
    void onPasswordModified();
}
