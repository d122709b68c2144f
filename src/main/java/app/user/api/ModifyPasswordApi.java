/*
 * Model contract: change the password from old to new, emitting an Integer.
 */
package app.user.api;

import io.reactivex.Observable;

import base.mvp.IModel;

public interface ModifyPasswordApi extends IModel {
    Observable<Integer> modifyPassword(String oldPwd, String newPwd);
}
