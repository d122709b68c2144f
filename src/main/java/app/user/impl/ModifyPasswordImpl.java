/*
 * Returns a deferred Observable; ModifyPasswordSubscriber sends both passwords only when something
 * subscribes.
 */
package app.user.impl;

import app.user.api.ModifyPasswordApi;

import io.reactivex.Observable;

import base.mvp.BaseModel;

public class ModifyPasswordImpl extends BaseModel implements ModifyPasswordApi {
    @Override
    public Observable<Integer> modifyPassword(String oldPwd, String newPwd) {
        return Observable.create(new ModifyPasswordSubscriber(this, oldPwd, newPwd));
    }
}
