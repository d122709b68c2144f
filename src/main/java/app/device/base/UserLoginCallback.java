/*
 * One abstract hook, onLoggedIn, run with the signed-in user or with null.
 */
package app.device.base;

import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * The step a manager runs once a signed-in user is there (or sign-in was not needed, then the user
 * may be null).
 */
public abstract class UserLoginCallback {

    public abstract void onLoggedIn(QvUser user);
}
