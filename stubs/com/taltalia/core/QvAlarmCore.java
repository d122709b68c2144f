/*
 * Stand-in for the camera maker's SDK: the alarm server's client. The alarm messages are those
 * the stand-in world's cameras raise (com.taltalia.standin.World), as the cloud stand-in
 * (com.taltalia.standin.Cloud) keeps them for the account: the cameras bound to it or shared with
 * it. Requests go through the SDK's up channel with the alarm server's session cookie.
 */
package com.taltalia.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.common.ReqBody;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvBaseResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.userauth.DownChannelManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public class QvAlarmCore {

    /** The alarm client is not registered (initParams was not called or failed). */
    public static final int ERROR_NOT_INIT = -1;
    public static final int HTTP_NOT_FOUND = 404;

    private static final QvAlarmCore INSTANCE = new QvAlarmCore();

    private String cid;
    private int clientType;
    private String uniqueId;
    private String lang;
    private String clientId;

    public static QvAlarmCore getInstance() {
        return INSTANCE;
    }

    private QvAlarmCore() {
    }

    /** The answer of the alarm server: its JSON content with the header's result. */
    private static class AlarmResp extends QvBaseResp<JsonObject> {
    }

    /**
     * Registers this phone with the alarm server (on an io thread): cid the app's client id,
     * clientType (3: Android), uniqueId the phone's id (the same phone keeps its alarm client),
     * lang the language of the notifications. The push channel starts with it.
     */
    public void initParams(String cid, int clientType, String uniqueId, String lang) {
        synchronized (this) {
            if (uniqueId == null || !uniqueId.equals(this.uniqueId)) {
                // another phone id: another alarm client
                clientId = null;
            }
            this.cid = cid;
            this.clientType = clientType;
            this.uniqueId = uniqueId;
            this.lang = lang;
        }
        Schedulers.io().scheduleDirect(this::clientId);
    }

    /** The alarm client's id, registering first when needed (blocking); null when it cannot be had. */
    public String clientId() {
        synchronized (this) {
            if (clientId != null) {
                return clientId;
            }
            if (uniqueId == null) {
                return null;
            }
        }
        ReqBody body;
        synchronized (this) {
            body = new ReqBody("alarm/register").put("cid", cid == null ? "" : cid).put("clientType", clientType)
                    .put("uniqueId", uniqueId).put("lang", lang == null ? "" : lang);
        }
        AlarmResp resp = UpChannelManager.getInstance().send(body, AlarmResp.class, false, false, null);
        if (resp.getResult() != 0 || resp.getContent() == null || !resp.getContent().has("clientId")) {
            return null;
        }
        String id = resp.getContent().get("clientId").getAsString();
        synchronized (this) {
            clientId = id;
        }
        SDKVariates.ALARM_CLIENT_ID = id;
        DownChannelManager.getInstance().init(id);
        return id;
    }

    /** What onUserLogin does, blocking (off the main thread). */
    public void joinUser() {
        String client = clientId();
        if (client != null) {
            CookieHelper.getInstance().clearAlarmCookie();
            cookie(client);
        }
    }

    /** The alarm session's cookie, opening a session when there is none (null: none could be had). */
    private String cookie(String client) {
        String cookie = CookieHelper.getInstance().getAlarmCookie();
        if (cookie != null) {
            return cookie;
        }
        AlarmResp resp = UpChannelManager.getInstance().send(new ReqBody("alarm/login").put("clientId", client),
                AlarmResp.class, false, false, null);
        if (resp.getResult() == HTTP_NOT_FOUND) {
            // the alarm server does not know the client (any more): register again, once
            synchronized (this) {
                if (client.equals(clientId)) {
                    clientId = null;
                }
            }
            String again = clientId();
            if (again == null || again.equals(client)) {
                return null;
            }
            resp = UpChannelManager.getInstance().send(new ReqBody("alarm/login").put("clientId", again),
                    AlarmResp.class, false, false, null);
        }
        if (resp.getResult() != 0 || resp.getContent() == null || !resp.getContent().has("cookie")) {
            return null;
        }
        cookie = resp.getContent().get("cookie").getAsString();
        CookieHelper.getInstance().setAlarmCookie(cookie);
        return cookie;
    }

    /**
     * One request with the alarm session (blocking). With retry, a stale session (404) is dropped
     * and the request made once more with a new one.
     */
    private AlarmResp call(ReqBody body, boolean retry) {
        String client = clientId();
        if (client == null) {
            return failed(ERROR_NOT_INIT);
        }
        String cookie = cookie(client);
        if (cookie == null) {
            return failed(HTTP_NOT_FOUND);
        }
        AlarmResp resp = UpChannelManager.getInstance().send(body, AlarmResp.class, false, false, cookie);
        if (resp.getResult() == HTTP_NOT_FOUND && retry) {
            CookieHelper.getInstance().clearAlarmCookie();
            return call(body, false);
        }
        return resp;
    }

    private static AlarmResp failed(int code) {
        AlarmResp resp = new AlarmResp();
        resp.setHeader(new QvRespHeader(code, "error " + code));
        return resp;
    }

    private static <T> void post(final LoadListener<T> listener, final QvResult<T> result) {
        if (listener != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onResult(result));
        }
    }

    private static void post(final SimpleLoadListener listener, final int code) {
        if (listener != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onResult(code));
        }
    }

    // ---- messages ----

    /**
     * A page of the account's alarm messages, newest first. maxId "0" (or empty) starts a listing
     * and the answer's maxId fixes it for the next pages; page counts from 0; beginTime and
     * endTime ("yyyy-MM-dd HH:mm:ss") and devId filter when not empty. -10014 without a login.
     */
    public void queryAlarmMessages(final String maxId, final int page, final int numLimit, final String beginTime,
                                   final String endTime, final String devId, final LoadListener<QvAlarmMsg> listener) {
        Schedulers.io().scheduleDirect(() -> {
            AlarmResp resp = call(new ReqBody("alarm/query").put("maxId", maxId == null ? "" : maxId)
                    .put("page", page).put("limit", numLimit)
                    .put("begin", beginTime == null ? "" : beginTime).put("end", endTime == null ? "" : endTime)
                    .put("devId", devId == null ? "" : devId), true);
            if (resp.getResult() != 0) {
                post(listener, new QvResult<QvAlarmMsg>(resp.getResult()));
                return;
            }
            post(listener, new QvResult<>(toAlarmMsg(resp.getContent())));
        });
    }

    private static QvAlarmMsg toAlarmMsg(JsonObject c) {
        QvAlarmMsg msg = new QvAlarmMsg();
        msg.setMaxId(c.get("maxId").getAsString());
        msg.setTotalCnt(c.get("total").getAsInt());
        msg.setUnreadCnt(c.get("unread").getAsInt());
        List<QvAlarmMsgItem> items = new ArrayList<>();
        JsonArray list = c.getAsJsonArray("list");
        for (JsonElement e : list) {
            items.add(toItem(e.getAsJsonObject()));
        }
        msg.setList(items);
        return msg;
    }

    /** One message of the alarm server as the SDK hands it on. */
    public static QvAlarmMsgItem toItem(JsonObject m) {
        QvAlarmMsgItem item = new QvAlarmMsgItem();
        item.setId(m.get("id").getAsString());
        item.setAlarmId(m.get("id").getAsString());
        item.setDevId(m.get("devId").getAsString());
        item.setDevName(m.get("devName").getAsString());
        item.setChNum(m.get("channel").getAsInt());
        item.setChName(m.get("chName").getAsString());
        item.setAlarmType(m.get("type").getAsInt());
        item.setTime(formatTime(m.get("time").getAsLong()));
        item.setMsgState(m.get("state").getAsInt());
        return item;
    }

    /** "yyyy-MM-dd HH:mm:ss" in the phone's time zone. */
    public static String formatTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(ms));
    }

    /** Deletes messages (by id) from the account's list. */
    public void deleteAlarmMessages(final List<String> ids, final SimpleLoadListener listener) {
        Schedulers.io().scheduleDirect(() -> {
            ReqBody body = new ReqBody("alarm/delete").putList("ids", ids);
            post(listener, call(body, true).getResult());
        });
    }

    /**
     * Sets the state of records: status 1 marks them read, 11 read and their clip seen (the
     * message state's bits 0 and 1).
     */
    public void setRecordState(final int status, final List<AlarmSetRecordStateReqContent.Record> records,
                               final SimpleLoadListener listener) {
        final JsonArray array = new JsonArray();
        if (records != null) {
            for (AlarmSetRecordStateReqContent.Record r : records) {
                JsonObject o = new JsonObject();
                o.addProperty("devId", r.getDevId());
                o.addProperty("alarmId", r.getAlarmId());
                array.add(o);
            }
        }
        Schedulers.io().scheduleDirect(() -> {
            ReqBody body = new ReqBody("alarm/setState").put("status", status).put("records", array);
            post(listener, call(body, true).getResult());
        });
    }

    // ---- logout ----

    /**
     * The alarm server stops sending this client the account's messages and ends the session.
     * Emits 0; a failure is an HttpException with the server's status (404: the session cookie
     * is stale; clear it and try again).
     */
    public Observable<Integer> alarmServerLogout(final String clientId, final String accountId) {
        return Observable.create(emitter -> {
            String client = clientId();
            String cookie = client == null ? null : cookie(client);
            int code;
            if (client == null) {
                code = 400;
            } else if (cookie == null) {
                code = HTTP_NOT_FOUND;
            } else {
                code = UpChannelManager.getInstance().send(new ReqBody("alarm/logout")
                                .put("clientId", clientId == null ? "" : clientId)
                                .put("accountId", accountId == null ? "" : accountId),
                        AlarmResp.class, false, false, cookie).getResult();
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (code == 0) {
                CookieHelper.getInstance().clearAlarmCookie();
                emitter.onNext(0);
                emitter.onComplete();
            } else {
                int status = code >= 400 && code < 600 ? code : 500;
                emitter.onError(new HttpException(Response.error(status,
                        ResponseBody.create(MediaType.parse("text/plain"), "alarm server: " + code))));
            }
        });
    }
}
