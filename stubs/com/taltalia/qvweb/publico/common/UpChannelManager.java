/*
 * Stand-in for the camera maker's cloud SDK: the "up channel", which sends the app's requests to
 * the cloud's web API and hands back its answers, and keeps the user's session. The cloud is the
 * in-process stand-in com.taltalia.standin.Cloud: a request is the JSON text the SDK would send
 * (encrypted with the session key when the app gave one), no socket is opened.
 */
package com.taltalia.qvweb.publico.common;

import com.google.gson.Gson;
import com.taltalia.core.QvAlarmCore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvBaseResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.standin.Cloud;

import java.util.Arrays;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpChannelManager {

    /** The result of a request that needs a session while there is none. */
    public static final int ERROR_NOT_LOGGED_IN = -10014;
    /** The result when the cloud could not be asked or its answer not read. */
    public static final int ERROR_FAILED = -1;

    private static final UpChannelManager INSTANCE = new UpChannelManager();

    private final Gson gson = new Gson();
    private QvUser user;
    private byte[] exchangedKey;
    private String keyId;

    public static UpChannelManager getInstance() {
        return INSTANCE;
    }

    private UpChannelManager() {
    }

    /** The answer to a login: the user with its session token. */
    private static class LoginResp extends QvBaseResp<QvUser> {
    }

    /**
     * One request: its body (a ReqBody), the type its answer is read into (null: only the code
     * matters), and where the result goes. By default it needs a logged-in user and is sent
     * without a region.
     */
    public static class Task<R> {
        private final Object body;
        private final Class<R> respClass;
        private final LoadListener failListener;
        private final LoadListener<R> listener;
        private boolean needLogin = true;
        private boolean needUseCurrentGroup;

        Task(Object body, Class<R> respClass, LoadListener<?> failListener, LoadListener<R> listener) {
            this.body = body;
            this.respClass = respClass;
            this.failListener = failListener;
            this.listener = listener;
        }

        /** false: sent even without a session (registration). */
        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        /** true: the request carries the current region (QvLocationManager), where new accounts go. */
        public void setNeedUseCurrentGroup(boolean needUseCurrentGroup) {
            this.needUseCurrentGroup = needUseCurrentGroup;
        }
    }

    // ---- tasks ----

    /**
     * A request to run with {@link #execute}: on result 0 listener gets the answer; otherwise
     * failListener gets the code (or, when it is null, listener gets the code and the answer).
     */
    public <R> Task<R> createTask(Object body, Class<R> respClass, LoadListener<?> failListener,
                                  LoadListener<R> listener) {
        return new Task<>(body, respClass, failListener, listener);
    }

    /** Sends the task on an io thread; its listener runs on the main thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Task<?> task) {
        final Task<Object> t = (Task<Object>) task;
        Schedulers.io().scheduleDirect(() -> {
            JsonObject answer = exchange(t.body, t.needLogin, t.needUseCurrentGroup, null);
            final int code = resultOf(answer);
            final Object value = read(answer, t.respClass);
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (code == 0) {
                    if (t.listener != null) {
                        t.listener.onResult(new QvResult<>(value));
                    }
                } else if (t.failListener != null) {
                    t.failListener.onResult(new QvResult(code));
                } else if (t.listener != null) {
                    t.listener.onResult(new QvResult<>(code, value));
                }
            });
        });
    }

    /** A logged-in request whose every result goes to listener (failures with their code). */
    public <R> void requestQuery(Object body, Class<R> respClass, LoadListener<R> listener) {
        execute(createTask(body, respClass, null, listener));
    }

    /** A logged-in request that reports only the answer's result code. */
    public void requestSimple(Object body, final SimpleLoadListener listener) {
        execute(createTask(body, Object.class, null, result -> {
            if (listener != null) {
                listener.onResult(result.getCode());
            }
        }));
    }

    // ---- the session ----

    /**
     * Logs in with user.getAccount() and user.getPwd() (sent as given). On success the user kept
     * as the session's is the cloud's (id, account, mail, phone, names, token).
     */
    public void login(final QvUser user, final LoadListener<QvUser> listener) {
        final ReqBody body = UserAuthRequestHelper.getLoginReqBody(user);
        Schedulers.io().scheduleDirect(() -> {
            LoginResp resp = send(body, LoginResp.class, false, false, null);
            final int code = resp.getResult();
            final QvUser logged = resp.getContent();
            if (code == 0 && logged != null) {
                synchronized (UpChannelManager.this) {
                    this.user = logged;
                }
                SDKVariates.ACCOUNT_ID = logged.getId() == null ? "" : logged.getId();
                QvAlarmCore.getInstance().joinUser();
            }
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (listener != null) {
                    listener.onResult(code == 0 && logged != null ? new QvResult<>(logged) : new QvResult<QvUser>(code));
                }
            });
        });
    }

    /** The logged-in user, or null. */
    public synchronized QvUser getUser() {
        return user;
    }

    /** Forgets the session here (the cloud's ends when it expires or on logout). */
    public void clearUser() {
        synchronized (this) {
            user = null;
        }
        SDKVariates.ACCOUNT_ID = "";
    }

    private synchronized String token() {
        return user == null ? null : user.getToken();
    }

    // ---- sending ----

    /**
     * Sends one request and waits for the answer (call it off the main thread). cookie is the
     * alarm server's session, or null. Never returns null: a request that cannot be made gives an
     * answer whose header carries the error.
     */
    public <R extends QvBaseResp<?>> R send(Object body, Class<R> respClass, boolean needLogin,
                                            boolean useGroup, String cookie) {
        JsonObject answer = exchange(body, needLogin, useGroup, cookie);
        int code = resultOf(answer);
        R resp = read(answer, respClass);
        if (resp == null) {
            resp = gson.fromJson("{}", respClass);
        }
        if (resp.getHeader() == null || resp.getResult() != code) {
            resp.setHeader(new QvRespHeader(code, code == 0 ? "ok" : "error " + code));
        }
        return resp;
    }

    /** Sends the request (when it can be made) and returns the answer's JSON (header, content). */
    private JsonObject exchange(Object body, boolean needLogin, boolean useGroup, String cookie) {
        if (!(body instanceof ReqBody)) {
            return failure(ERROR_FAILED);
        }
        String token = token();
        if (needLogin && token == null) {
            return failure(ERROR_NOT_LOGGED_IN);
        }
        JsonObject answer = call((ReqBody) body, token, cookie, useGroup);
        if (resultOf(answer) == ERROR_NOT_LOGGED_IN && token != null) {
            // the cloud ended the session
            synchronized (this) {
                if (user != null && token.equals(user.getToken())) {
                    user = null;
                }
            }
        }
        return answer;
    }

    private static JsonObject failure(int code) {
        JsonObject header = new JsonObject();
        header.addProperty("result", code);
        JsonObject root = new JsonObject();
        root.add("header", header);
        return root;
    }

    private static int resultOf(JsonObject answer) {
        try {
            return answer.getAsJsonObject("header").get("result").getAsInt();
        } catch (RuntimeException e) {
            return ERROR_FAILED;
        }
    }

    /** The answer read into respClass (null when there is none or it cannot be read). */
    private <R> R read(JsonObject answer, Class<R> respClass) {
        if (respClass == null || respClass == Object.class) {
            return null;
        }
        try {
            return gson.fromJson(answer, respClass);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** Sends the request and returns the answer as JSON (header and content). */
    public JsonObject call(ReqBody body, String token, String cookie, boolean useGroup) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("cmd", body.getCommand());
        if (token != null) {
            envelope.addProperty("token", token);
        }
        if (cookie != null) {
            envelope.addProperty("cookie", cookie);
        }
        if (useGroup) {
            envelope.addProperty("group", QvLocationManager.getInstance().getCurrentRegionId());
        }
        envelope.add("body", body.getFields());
        String plain = envelope.toString();
        JsonObject answer = transmit(plain, false);
        if (resultOf(answer) == Cloud.HTTP_UNKNOWN_KEY && EncryptUtil.isIsInit()) {
            // the cloud no longer holds the session key: exchange it again and resend
            answer = transmit(plain, true);
        }
        return answer;
    }

    private JsonObject transmit(String plain, boolean newKey) {
        String text = plain;
        String id = null;
        if (EncryptUtil.isIsInit()) {
            id = keyId(EncryptUtil.getKey(), newKey);
            text = EncryptUtil.encrypt(plain);
        }
        String answer = Cloud.get().call(id, text);
        try {
            return JsonParser.parseString(answer).getAsJsonObject();
        } catch (RuntimeException e) {
            return failure(ERROR_FAILED);
        }
    }

    /** The id the cloud knows the session key by (exchanged again when the key changed). */
    private synchronized String keyId(byte[] key, boolean renew) {
        if (renew || keyId == null || !Arrays.equals(key, exchangedKey)) {
            keyId = Cloud.get().exchangeKey(key);
            exchangedKey = key;
        }
        return keyId;
    }

}
