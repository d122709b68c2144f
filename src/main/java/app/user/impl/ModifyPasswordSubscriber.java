/*
 * Holds the old and new password and sends them to passwordModify on each subscription. The
 * callback reads newPwd back from this object to update the stored user once the change succeeds.
 */
package app.user.impl;

import com.taltalia.core.QvUserAuthCore;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ModifyPasswordSubscriber implements ObservableOnSubscribe<Integer> {
    final String oldPwd;
    final String newPwd;

    ModifyPasswordSubscriber(ModifyPasswordImpl modifyPassword, String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        QvUserAuthCore.getInstance().passwordModify(oldPwd, newPwd, new ModifyPasswordCallback(this, emitter));
    }
}
