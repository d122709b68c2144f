package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;

/**
 * The SDK's sign-in session: who is signed in, and the credentials to sign in again by itself
 * (the hidden account in no-login mode, else the last account that signed in, with its password
 * kept only as a SHA-256 hash).
 */
public class UserSessionManager {

    /** Nobody is signed in and no credentials are kept to sign in by itself. */
    public static final int ERROR_NOT_LOGGED_IN = -10014;

    private static final String PREFS = "qv_sdk_session";

    private static final UserSessionManager INSTANCE = new UserSessionManager();

    private QvUser user;
    private String pendingPwd;

    private UserSessionManager() {
    }

    public static UserSessionManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the password of a sign-in under way, so a successful one can be kept (hashed). */
    public synchronized void onLoginStarted(String account, String pwd) {
        this.pendingPwd = TextUtils.isEmpty(pwd) || pwd.length() == 64 ? pwd : QvEncrypt.sha256(pwd);
    }

    /** The outcome of a sign-in: on success the session starts with this account. */
    public void onLoginResult(String account, QvResult<QvUser> result) {
        synchronized (this) {
            if (result.retSuccess() && result.getResult() != null) {
                this.user = result.getResult();
                if (!SDKConfig.isNoLoginMode() && pendingPwd != null) {
                    SharedPreferences sp = prefs();
                    if (sp != null) {
                        sp.edit().putString("account", account).putString("pwd", pendingPwd).apply();
                    }
                }
            } else {
                this.user = null;
            }
            pendingPwd = null;
        }
        LogUtil.i("login " + account + ": " + result.getCode());
    }

    public synchronized QvUser getUser() {
        return user;
    }

    /**
     * Signs in with the kept credentials: the hidden account in no-login mode, else the last
     * account. Without any, the listener gets ERROR_NOT_LOGGED_IN.
     */
    public void autoLogin(LoadListener<QvUser> listener) {
        String name;
        String pwd;
        if (SDKConfig.isNoLoginMode()) {
            name = SpUtil.getInstance().getNoLoginUserName();
            pwd = SpUtil.getInstance().getNoLoginPassword();
        } else {
            SharedPreferences sp = prefs();
            name = sp == null ? null : sp.getString("account", null);
            pwd = sp == null ? null : sp.getString("pwd", null);
        }
        if (TextUtils.isEmpty(name)) {
            listener.onResult(new QvResult<QvUser>(ERROR_NOT_LOGGED_IN));
            return;
        }
        DeviceManager.getInstance().authManager.login(name, pwd, 0, listener);
    }

    private static SharedPreferences prefs() {
        Context context = QvCore.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
