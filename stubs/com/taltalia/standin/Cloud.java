/*
 * Stand-in for the camera maker's cloud (its user server and alarm server), which the app reaches
 * through the SDK's web API (com.taltalia.qvweb.*, QvUserAuthCore, QvAlarmCore). It lives in
 * memory in this process and opens no socket: the SDK hands it each request as the JSON text it
 * would send, and it answers with the JSON text of the answer. It keeps the accounts, their
 * sessions, the auth codes it "sends" (written to the log), the devices bound to each account (the
 * binding itself is kept on the world's Camera), and the alarm server's clients, sessions
 * and per-account state of the alarm messages the world's cameras raise. It pushes those messages,
 * and the new details a bound camera reports, to the alarm clients of the accounts that see it.
 */
package com.taltalia.standin;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.publico.utils.SpUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud. One instance ({@link #get()}); {@link #reset()} empties it for a test. Every method
 * is thread-safe.
 *
 * <p>Passwords: the app sends the MD5 hex of what the user typed and the SDK sends the SHA-256 hex
 * of that; the cloud stores and compares what it is sent. {@link #addAccount} takes the typed
 * password and stores it in that form.
 */
public final class Cloud {

    private static final String TAG = "StandInCloud";

    public static final int OK = 0;
    public static final int ERR_NOT_LOGGED_IN = -10014;
    public static final int ERR_NO_ACCOUNT = 100151001;
    public static final int ERR_WRONG_PASSWORD = 100151002;
    public static final int ERR_ACCOUNT_TAKEN = 100151003;
    public static final int ERR_AUTH_CODE = 100151004;
    public static final int ERR_EMAIL_TAKEN = 100151005;
    public static final int ERR_MOBILE_TAKEN = 100151006;
    public static final int ERR_PARAM = 100151007;
    public static final int ERR_DEV_BOUND = 100152002;
    public static final int ERR_DEV_AUTH = 100152003;
    public static final int ERR_DEV_NONE = 100152004;
    public static final int ERR_DEV_OFFLINE = 100152005;
    /** The alarm server's answer to a request with a stale or unknown session cookie. */
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_BAD_REQUEST = 400;
    /** The answer to a request encrypted with a key the cloud does not hold (exchange it again). */
    public static final int HTTP_UNKNOWN_KEY = 401;

    /** Auth codes live this long on the world's clock and allow this many wrong tries. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final int CODE_TRIES = 5;
    /** How long the dynamic device password handed out with a binding is valid. */
    static final long DEVICE_PWD_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    static final String PURPOSE_REGISTER = "register";
    static final String PURPOSE_RESET = "reset";
    static final String PURPOSE_MAIL_RESET = "mail-reset";

    /** Listener of what the cloud pushes to one alarm client. */
    public interface PushListener {
        /** message: the alarm message as a query answer lists it (id, devId, devName, channel,
         * chName, type, time in ms, state), or a bound device's new details (umid, authCode, its
         * dynamic password, transparentBasedata, isDefaultOutAuthcode). */
        void onPush(JsonObject message);
    }

    /** An account of the cloud (read-only view for tests). */
    public static final class Account {
        final String id;
        final String account;
        String pwd;
        String email;
        String mobile;
        String nick;
        String realName;
        final int groupId;

        Account(String id, String account, String pwd, String email, String mobile, String nick,
                String realName, int groupId) {
            this.id = id;
            this.account = account;
            this.pwd = pwd;
            this.email = email;
            this.mobile = mobile;
            this.nick = nick;
            this.realName = realName;
            this.groupId = groupId;
        }

        public String getEmail() {
            return email;
        }
    }

    private static final class AuthCode {
        final String code;
        final long expires;
        int triesLeft = CODE_TRIES;

        AuthCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** What the cloud keeps of a device bound to an account. */
    private static final class Binding {
        String name;
        String username;
        String password;
        String model;
        String basedata;
        int channelNum;
        int groupId;
        int cloudType;
        /** What the camera last reported to the cloud. */
        String authCode;
        String ability;
    }

    private static final class AlarmClient {
        final String id;
        final String uniqueId;
        /** Accounts whose alarm messages are pushed to this client. */
        final Set<String> accounts = new HashSet<>();

        AlarmClient(String id, String uniqueId) {
            this.id = id;
            this.uniqueId = uniqueId;
        }
    }

    private static Cloud instance;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, AuthCode> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Binding> bindings = new HashMap<>();
    private final Map<String, byte[]> clientKeys = new HashMap<>();
    private final Map<String, Integer> regions = new LinkedHashMap<>();
    private final Map<String, AlarmClient> alarmClients = new LinkedHashMap<>();
    private final Map<String, String> alarmSessions = new HashMap<>();
    private final Map<String, Map<String, Integer>> alarmStates = new HashMap<>();
    private final Map<String, Set<String>> hiddenAlarms = new HashMap<>();
    private final Map<String, List<PushListener>> pushListeners = new HashMap<>();
    private final World.AlarmListener worldAlarms = this::onWorldAlarm;
    /** The cameras of each world, heard for the cloud of the moment (World.reset carries it over). */
    private static final World.CameraListener WORLD_CAMERAS = camera -> get().onCameraChanged(camera);
    private World world;
    private long nextUserId = 10001;
    private int nextClient = 1;

    private Cloud() {
        load();
    }

    // ---- the cloud's own store: its accounts outlive the app (the rest is rebuilt with the world) ----

    private static final String STORE = "standin_cloud";
    private static final String STORE_ACCOUNTS = "accounts";

    private static final class Stored {
        long nextUserId;
        List<Account> accounts;
    }

    private void load() {
        String json = SpUtil.getString(STORE, STORE_ACCOUNTS);
        if (json == null) {
            return;
        }
        try {
            Stored stored = new Gson().fromJson(json, Stored.class);
            if (stored != null && stored.accounts != null) {
                for (Account a : stored.accounts) {
                    accounts.put(a.id, a);
                }
                nextUserId = Math.max(nextUserId, stored.nextUserId);
            }
        } catch (RuntimeException e) {
            log("stored accounts unreadable: " + e);
        }
    }

    private void save() {
        Stored stored = new Stored();
        stored.nextUserId = nextUserId;
        stored.accounts = new ArrayList<>(accounts.values());
        SpUtil.putString(STORE, STORE_ACCOUNTS, new Gson().toJson(stored));
    }

    public static Cloud get() {
        Cloud cloud;
        synchronized (Cloud.class) {
            if (instance == null) {
                instance = new Cloud();
            }
            cloud = instance;
        }
        cloud.attach();
        return cloud;
    }

    /**
     * Control call: forget every account (also the stored ones), session, code, binding and alarm
     * client (for tests).
     */
    public static synchronized void reset() {
        SpUtil.putString(STORE, STORE_ACCOUNTS, null);
        if (instance != null && instance.world != null) {
            instance.world.removeAlarmListener(instance.worldAlarms);
        }
        instance = null;
    }

    /** Follows the world: after World.reset() the cloud listens to the new one. */
    private void attach() {
        World current = World.get();
        synchronized (this) {
            if (world == current) {
                return;
            }
            if (world != null) {
                world.removeAlarmListener(worldAlarms);
            }
            world = current;
        }
        current.addAlarmListener(worldAlarms);
        current.removeCameraListener(WORLD_CAMERAS);
        current.addCameraListener(WORLD_CAMERAS);
    }

    static void log(String text) {
        try {
            Log.i(TAG, text);
        } catch (RuntimeException | LinkageError e) {
            System.out.println(TAG + ": " + text);
        }
    }

    private long now() {
        return World.get().now();
    }

    // ================================================================================
    // control calls (tests, starter)
    // ================================================================================

    /**
     * Control call: an account whose password is what a user types in the login screen. email and
     * mobile may be null. Returns the user id, or null when the name, mail or number is taken.
     */
    public synchronized String addAccount(String account, String plainPassword, String email, String mobile) {
        if (isEmpty(account) || find(account) != null || (!isEmpty(email) && find(email) != null)
                || (!isEmpty(mobile) && find(mobile) != null)) {
            return null;
        }
        Account a = newAccount(account, clientHash(plainPassword), email, mobile, account, "", 0);
        log("account added: " + account);
        return a.id;
    }

    /** The form in which app and SDK send a typed password: SHA-256 hex of its MD5 hex. */
    public static String clientHash(String plainPassword) {
        return digest("SHA-256", digest("MD5", plainPassword == null ? "" : plainPassword));
    }

    /** The last auth code made for a phone number, account or mail address (or null). */
    public synchronized String lastAuthCode(String target) {
        return target == null ? null : lastCodes.get(target.trim());
    }

    public synchronized Account account(String accountOrEmailOrMobile) {
        return find(accountOrEmailOrMobile);
    }

    public synchronized boolean isLoggedIn(String account) {
        Account a = find(account);
        return a != null && sessions.containsValue(a.id);
    }

    /** The region (server group) id for a country code; each new country gets the next id. */
    public synchronized int regionOf(String country) {
        String key = country == null ? "" : country.trim().toUpperCase(Locale.ENGLISH);
        Integer id = regions.get(key);
        if (id == null) {
            id = regions.size() + 1;
            regions.put(key, id);
        }
        return id;
    }

    // ================================================================================
    // transport: what the SDK sends and receives
    // ================================================================================

    /** Key exchange: the cloud keeps the client's AES key and returns the id to name it by. */
    public synchronized String exchangeKey(byte[] key) {
        for (Map.Entry<String, byte[]> e : clientKeys.entrySet()) {
            if (Arrays.equals(e.getValue(), key)) {
                return e.getKey();
            }
        }
        String id = "k" + (clientKeys.size() + 1) + "-" + randomHex(4);
        clientKeys.put(id, Arrays.copyOf(key, key.length));
        return id;
    }

    /**
     * One request. wire is the request's JSON text, encrypted with the client's key when keyId is
     * not null ({@link #exchangeKey}). The JSON: {"cmd": ..., "token": user session, "cookie": alarm
     * session, "group": region, "body": {...}}. Returns the answer's JSON text:
     * {"header": {"result": code, "msg": text}, "content": {...}}.
     */
    public String call(String keyId, String wire) {
        JsonObject request;
        try {
            String text = wire;
            if (keyId != null) {
                byte[] key;
                synchronized (this) {
                    key = clientKeys.get(keyId);
                }
                if (key == null) {
                    return answer(HTTP_UNKNOWN_KEY, "unknown key", null);
                }
                text = decrypt(key, wire);
            }
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(HTTP_BAD_REQUEST, "bad request", null);
        }
        String cmd = str(request, "cmd");
        JsonObject body = request.has("body") && request.get("body").isJsonObject()
                ? request.getAsJsonObject("body") : new JsonObject();
        Req req = new Req(cmd, str(request, "token"), str(request, "cookie"),
                request.has("group") ? request.get("group").getAsInt() : 0, body);
        Ans ans;
        try {
            ans = dispatch(req);
        } catch (RuntimeException e) {
            log("request " + cmd + " failed: " + e);
            ans = new Ans(ERR_PARAM);
        }
        return answer(ans.code, ans.code == OK ? "ok" : "error " + ans.code, ans.content);
    }

    private static final class Req {
        final String cmd;
        final String token;
        final String cookie;
        final int group;
        final JsonObject body;

        Req(String cmd, String token, String cookie, int group, JsonObject body) {
            this.cmd = cmd;
            this.token = token;
            this.cookie = cookie;
            this.group = group;
            this.body = body;
        }

        String s(String key) {
            return str(body, key);
        }

        int i(String key, int def) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return def;
            }
            try {
                return e.getAsInt();
            } catch (RuntimeException ex) {
                return def;
            }
        }
    }

    private static final class Ans {
        final int code;
        final JsonObject content;

        Ans(int code) {
            this(code, null);
        }

        Ans(int code, JsonObject content) {
            this.code = code;
            this.content = content;
        }
    }

    private static String answer(int code, String msg, JsonObject content) {
        JsonObject header = new JsonObject();
        header.addProperty("result", code);
        header.addProperty("msg", msg);
        JsonObject root = new JsonObject();
        root.add("header", header);
        root.add("content", content == null ? new JsonObject() : content);
        return root.toString();
    }

    private Ans dispatch(Req req) {
        String cmd = req.cmd == null ? "" : req.cmd;
        switch (cmd) {
            case "user/login":
                return login(req);
            case "user/register":
                return register(req);
            case "user/sendAuthCode":
                return sendAuthCode(req);
            case "user/resetRequest":
                return resetRequest(req);
            case "user/resetByPhone":
                return resetByPhone(req);
            case "user/modifyPwd":
                return modifyPassword(req);
            case "user/freeRegister":
                return freeRegister(req);
            case "dev/list":
                return deviceList(req);
            case "dev/bind":
                return bindByApp(req);
            case "dev/unbind":
                return unbind(req);
            case "dev/update":
                return updateDevice(req);
            case "dev/modifyName":
                return modifyName(req);
            case "dev/subList":
                return subDeviceList(req);
            case "share/modifyMemo":
            case "share/delete":
                return shareChange(req);
            case "alarm/register":
                return alarmRegister(req);
            case "alarm/login":
                return alarmLogin(req);
            case "alarm/logout":
                return alarmLogout(req);
            case "alarm/query":
                return alarmQuery(req);
            case "alarm/delete":
                return alarmDelete(req);
            case "alarm/setState":
                return alarmSetState(req);
            default:
                return new Ans(HTTP_NOT_FOUND);
        }
    }

    // ================================================================================
    // accounts
    // ================================================================================

    private Account find(String key) {
        if (isEmpty(key)) {
            return null;
        }
        String k = key.trim();
        for (Account a : accounts.values()) {
            if (k.equals(a.account)) {
                return a;
            }
        }
        for (Account a : accounts.values()) {
            if (k.equalsIgnoreCase(a.email) || k.equals(a.mobile)) {
                return a;
            }
        }
        // a number typed without its country code ("+39" in front of the stored number)
        if (k.matches("\\d{6,}")) {
            Account match = null;
            for (Account a : accounts.values()) {
                String digits = a.mobile == null ? "" : a.mobile.replaceAll("\\D", "");
                if (digits.endsWith(k) && digits.length() - k.length() <= 4) {
                    if (match != null) {
                        return null;
                    }
                    match = a;
                }
            }
            return match;
        }
        return null;
    }

    private Account newAccount(String account, String pwd, String email, String mobile, String nick,
                               String realName, int groupId) {
        String id = String.valueOf(nextUserId++);
        Account a = new Account(id, account, pwd, emptyToNull(email), emptyToNull(mobile), nick,
                realName, groupId);
        accounts.put(id, a);
        save();
        return a;
    }

    /** The account of a user session, or null. */
    private Account session(String token) {
        if (token == null) {
            return null;
        }
        String id = sessions.get(token);
        return id == null ? null : accounts.get(id);
    }

    private void endSessions(String account) {
        Account a = find(account);
        if (a != null) {
            sessions.values().removeIf(id -> id.equals(a.id));
        }
    }

    private synchronized Ans login(Req req) {
        Account a = find(req.s("account"));
        if (a == null) {
            return new Ans(ERR_NO_ACCOUNT);
        }
        if (isEmpty(req.s("pwd")) || !req.s("pwd").equalsIgnoreCase(a.pwd)) {
            return new Ans(ERR_WRONG_PASSWORD);
        }
        String token = randomHex(16);
        sessions.put(token, a.id);
        log("login: " + a.account);
        JsonObject c = userJson(a);
        c.addProperty("token", token);
        return new Ans(OK, c);
    }

    private static JsonObject userJson(Account a) {
        JsonObject c = new JsonObject();
        c.addProperty("id", a.id);
        c.addProperty("account", a.account);
        c.addProperty("email", a.email == null ? "" : a.email);
        c.addProperty("mobile", a.mobile == null ? "" : a.mobile);
        c.addProperty("nick", a.nick == null ? "" : a.nick);
        c.addProperty("realName", a.realName == null ? "" : a.realName);
        c.addProperty("groupId", a.groupId);
        return c;
    }

    /** type 0: account name, mail and password; type 1: phone number with its auth code. */
    private synchronized Ans register(Req req) {
        int type = req.i("type", 0);
        String account = trim(req.s("account"));
        String pwd = req.s("pwd");
        String email = trim(req.s("email"));
        String mobile = trim(req.s("mobile"));
        if (isEmpty(pwd)) {
            return new Ans(ERR_PARAM);
        }
        if (type == 1) {
            if (isEmpty(mobile)) {
                return new Ans(ERR_PARAM);
            }
            if (find(mobile) != null) {
                return new Ans(ERR_MOBILE_TAKEN);
            }
            if (isEmpty(account)) {
                account = mobile;
            }
            if (find(account) != null) {
                return new Ans(ERR_ACCOUNT_TAKEN);
            }
            if (!isEmpty(email) && find(email) != null) {
                return new Ans(ERR_EMAIL_TAKEN);
            }
            int ret = useCode(PURPOSE_REGISTER, mobile, req.s("authCode"));
            if (ret != OK) {
                return new Ans(ret);
            }
        } else if (type == 0) {
            if (isEmpty(account)) {
                return new Ans(ERR_PARAM);
            }
            if (find(account) != null) {
                return new Ans(ERR_ACCOUNT_TAKEN);
            }
            if (!isEmpty(email) && find(email) != null) {
                return new Ans(ERR_EMAIL_TAKEN);
            }
            if (!isEmpty(mobile) && !mobile.equals(account) && find(mobile) != null) {
                return new Ans(ERR_MOBILE_TAKEN);
            }
            if (!isEmpty(mobile) && mobile.equals(account)) {
                // the name was passed for the number as well: an account with no phone
                mobile = null;
            }
        } else {
            return new Ans(ERR_PARAM);
        }
        String nick = isEmpty(req.s("nick")) ? account : req.s("nick");
        Account a = newAccount(account, pwd, email, mobile, nick, trim(req.s("realName")), req.group);
        log("registered: " + a.account + (a.email != null ? " mail " + a.email : "")
                + (a.mobile != null ? " phone " + a.mobile : ""));
        return new Ans(OK, userJson(a));
    }

    /** An auth code for registering by phone. */
    private synchronized Ans sendAuthCode(Req req) {
        String mobile = trim(req.s("mobile"));
        if (isEmpty(mobile)) {
            return new Ans(ERR_PARAM);
        }
        if (find(mobile) != null) {
            return new Ans(ERR_MOBILE_TAKEN);
        }
        makeCode(PURPOSE_REGISTER, mobile, "SMS to " + mobile);
        return new Ans(OK);
    }

    /** way "email": a reset mail with a code; "auth-mobile": a reset code to the account's phone. */
    private synchronized Ans resetRequest(Req req) {
        Account a = find(req.s("account"));
        if (a == null) {
            return new Ans(ERR_NO_ACCOUNT);
        }
        String way = req.s("way");
        if ("email".equals(way)) {
            if (isEmpty(a.email)) {
                return new Ans(ERR_PARAM);
            }
            makeCode(PURPOSE_MAIL_RESET, a.account, "reset mail to " + a.email);
            return new Ans(OK);
        }
        if ("auth-mobile".equals(way)) {
            if (isEmpty(a.mobile)) {
                return new Ans(ERR_PARAM);
            }
            makeCode(PURPOSE_RESET, a.mobile, "SMS to " + a.mobile);
            return new Ans(OK);
        }
        return new Ans(ERR_PARAM);
    }

    private synchronized Ans resetByPhone(Req req) {
        Account a = find(req.s("mobile"));
        if (a == null || a.mobile == null) {
            return new Ans(ERR_NO_ACCOUNT);
        }
        if (isEmpty(req.s("pwd"))) {
            return new Ans(ERR_PARAM);
        }
        int ret = useCode(PURPOSE_RESET, a.mobile, req.s("authCode"));
        if (ret != OK) {
            return new Ans(ret);
        }
        a.pwd = req.s("pwd");
        save();
        endSessions(a.account);
        log("password of " + a.account + " reset by phone");
        return new Ans(OK);
    }

    private synchronized Ans modifyPassword(Req req) {
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        if (isEmpty(req.s("oldPwd")) || !req.s("oldPwd").equalsIgnoreCase(a.pwd)) {
            return new Ans(ERR_WRONG_PASSWORD);
        }
        if (isEmpty(req.s("newPwd"))) {
            return new Ans(ERR_PARAM);
        }
        a.pwd = req.s("newPwd");
        save();
        log("password of " + a.account + " changed");
        return new Ans(OK);
    }

    // ---- auth codes ----

    private void makeCode(String purpose, String target, String delivery) {
        String code = String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + target, new AuthCode(code, now() + CODE_LIFETIME_MS));
        lastCodes.put(target, code);
        log("auth code for " + target + " (" + purpose + ", " + delivery + "): " + code);
    }

    private int useCode(String purpose, String target, String given) {
        String key = purpose + ":" + target;
        AuthCode code = codes.get(key);
        if (code == null || code.expires < now()) {
            codes.remove(key);
            return ERR_AUTH_CODE;
        }
        if (given == null || !code.code.equals(given.trim())) {
            if (--code.triesLeft <= 0) {
                codes.remove(key);
            }
            return ERR_AUTH_CODE;
        }
        codes.remove(key);
        return OK;
    }

    // ================================================================================
    // devices
    // ================================================================================

    /** Checks that a camera may be bound with the auth code the request carries. */
    private int checkBindable(Camera camera, String authCode, String account) {
        if (camera == null) {
            return ERR_DEV_NONE;
        }
        if (!QvEncrypt.matchesDevicePassword(authCode, camera.getAuthCode())) {
            return ERR_DEV_AUTH;
        }
        String owner = camera.getOwner();
        if (owner != null && !owner.equals(account)) {
            return ERR_DEV_BOUND;
        }
        if (!camera.isOnline()) {
            return ERR_DEV_OFFLINE;
        }
        return OK;
    }

    private Binding bind(Account a, Camera camera, String name, int cloudType) {
        camera.setOwner(a.account);
        Binding b = bindings.get(camera.getUid());
        if (b == null) {
            b = new Binding();
            bindings.put(camera.getUid(), b);
        }
        b.name = isEmpty(name) ? camera.getName() : name;
        b.model = camera.getModel();
        b.basedata = camera.getAbilityString();
        b.authCode = camera.getAuthCode();
        b.ability = b.basedata;
        b.channelNum = camera.getChannelNum();
        b.groupId = a.groupId;
        b.cloudType = cloudType;
        log("camera " + camera.getUid() + " bound to " + a.account);
        return b;
    }

    /** The device part of a bind answer (DevBindResp / UserFreeRegisterResp contents). */
    private JsonObject bindJson(Camera camera) {
        String code = camera.getAuthCode();
        JsonObject c = new JsonObject();
        c.addProperty("umid", camera.getUid());
        c.addProperty("dynamicPwd", QvEncrypt.sha256(code));
        c.addProperty("pwdExpired", format(now() + DEVICE_PWD_LIFETIME_MS));
        c.addProperty("dataEncodeKey", digest("SHA-256", camera.getUid() + ":" + code).substring(0, 16));
        boolean isDefault = camera.isDefaultAuthCode();
        c.addProperty("isDefaultOutAuthcode", isDefault ? 1 : 0);
        c.addProperty("defaultOutAuthCode", isDefault ? code : "");
        c.addProperty("authCode", code);
        c.addProperty("type", String.valueOf(camera.getDeviceModel()));
        c.addProperty("model", camera.getModel());
        c.addProperty("channelNum", String.valueOf(camera.getChannelNum()));
        return c;
    }

    /** A new account for this phone, with the first device bound to it (no-login mode). */
    private synchronized Ans freeRegister(Req req) {
        String pwd = req.s("pwd");
        Camera camera = World.get().camera(req.s("umid"));
        if (isEmpty(pwd)) {
            return new Ans(ERR_PARAM);
        }
        int ret = checkBindable(camera, req.s("authCode"), null);
        if (ret != OK) {
            return new Ans(ret);
        }
        String name;
        do {
            name = "u" + randomHex(6);
        } while (find(name) != null);
        Account a = newAccount(name, pwd, null, null, name, "", req.group);
        log("free account made: " + name);
        bind(a, camera, req.s("devName"), QvDevice.CLOUD_TYPE_QV);
        JsonObject c = bindJson(camera);
        c.addProperty("account", name);
        // the free-registration answer spells this field in lower case
        c.addProperty("transparentbasedata", camera.getAbilityString());
        return new Ans(OK, c);
    }

    private synchronized Ans bindByApp(Req req) {
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        Camera camera = World.get().camera(req.s("umid"));
        int ret = checkBindable(camera, req.s("authCode"), a.account);
        if (ret != OK) {
            return new Ans(ret);
        }
        int cloudType = QvDevice.CLOUD_TYPE_QV;
        if (!isEmpty(req.s("cloudType"))) {
            try {
                cloudType = Integer.parseInt(req.s("cloudType").trim());
            } catch (NumberFormatException e) {
                return new Ans(ERR_PARAM);
            }
        }
        bind(a, camera, req.s("devName"), cloudType);
        JsonObject c = bindJson(camera);
        c.addProperty("transparentBasedata", camera.getAbilityString());
        return new Ans(OK, c);
    }

    /** The cameras the account owns. */
    private synchronized Ans deviceList(Req req) {
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (Camera camera : World.get().cameras()) {
            if (a.account.equals(camera.getOwner())) {
                list.add(devInfo(camera, bindings.get(camera.getUid())));
            }
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return new Ans(OK, c);
    }

    private JsonObject devInfo(Camera camera, Binding b) {
        JsonObject d = bindJson(camera);
        d.addProperty("devName", b != null && !isEmpty(b.name) ? b.name : camera.getName());
        d.addProperty("transparentBasedata", b != null && !isEmpty(b.basedata) ? b.basedata : camera.getAbilityString());
        if (b != null && !isEmpty(b.model)) {
            d.addProperty("model", b.model);
        }
        if (b != null && b.channelNum > 0) {
            d.addProperty("channelNum", String.valueOf(b.channelNum));
        }
        d.addProperty("isShare", 0);
        d.addProperty("shareState", 0);
        d.addProperty("owner", camera.getOwner());
        d.addProperty("cloudType", b != null ? b.cloudType : QvDevice.CLOUD_TYPE_QV);
        d.addProperty("status", camera.getStatus());
        d.addProperty("groupId", b != null ? b.groupId : 0);
        d.addProperty("username", b != null && b.username != null ? b.username : "");
        d.addProperty("password", b != null && b.password != null ? b.password : "");
        return d;
    }

    /** The owner unbinds the camera. */
    private synchronized Ans unbind(Req req) {
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        String uid = req.s("umid");
        Camera camera = World.get().camera(uid);
        if (camera != null && a.account.equals(camera.getOwner())) {
            camera.setOwner(null);
            bindings.remove(uid);
            log("camera " + uid + " unbound from " + a.account);
            return new Ans(OK);
        }
        return new Ans(ERR_DEV_NONE);
    }

    private synchronized Ans updateDevice(Req req) {
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        Binding b = ownBinding(a, req.s("umid"));
        if (b == null) {
            return new Ans(ERR_DEV_NONE);
        }
        if (req.s("model") != null) {
            b.model = req.s("model");
        }
        if (req.s("basedata") != null) {
            b.basedata = req.s("basedata");
        }
        if (req.s("username") != null) {
            b.username = req.s("username");
        }
        if (req.s("password") != null) {
            b.password = req.s("password");
        }
        int channels = req.i("channelNum", 0);
        if (channels > 0) {
            b.channelNum = channels;
        }
        return new Ans(OK);
    }

    private Binding ownBinding(Account a, String uid) {
        Camera camera = World.get().camera(uid);
        if (camera == null || !a.account.equals(camera.getOwner())) {
            return null;
        }
        Binding b = bindings.get(uid);
        if (b == null) {
            b = bind(a, camera, camera.getName(), QvDevice.CLOUD_TYPE_QV);
        }
        return b;
    }

    private synchronized Ans modifyName(Req req) {
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        String name = trim(req.s("name"));
        if (isEmpty(name)) {
            return new Ans(ERR_PARAM);
        }
        Binding b = ownBinding(a, req.s("umid"));
        if (b == null) {
            return new Ans(ERR_DEV_NONE);
        }
        b.name = name;
        int group = req.i("groupId", -1);
        if (group >= 0) {
            b.groupId = group;
        }
        return new Ans(OK);
    }

    /** Shares: no camera is shared with another account here, so there is none to change or drop. */
    private synchronized Ans shareChange(Req req) {
        return new Ans(session(req.token) == null ? ERR_NOT_LOGGED_IN : ERR_DEV_NONE);
    }

    /** Whether the account may see the camera (its own). */
    private boolean canSee(Account a, Camera camera) {
        return a.account.equals(camera.getOwner());
    }

    /** The channels of each asked device the account may see. */
    private synchronized Ans subDeviceList(Req req) {
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        JsonArray umids = req.body.has("umids") ? req.body.getAsJsonArray("umids") : new JsonArray();
        JsonArray types = req.body.has("types") ? req.body.getAsJsonArray("types") : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = 0; i < umids.size(); i++) {
            Camera camera = World.get().camera(umids.get(i).getAsString());
            if (camera == null || !canSee(a, camera)) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("umid", camera.getUid());
            info.addProperty("cloudType", i < types.size() ? types.get(i).getAsInt() : 0);
            info.addProperty("formService", true);
            JsonArray subs = new JsonArray();
            int status = camera.getStatus();
            for (int ch = 1; ch <= camera.getChannelNum(); ch++) {
                JsonObject sub = new JsonObject();
                sub.addProperty("channel", ch);
                sub.addProperty("name", camera.getChannelName(ch));
                sub.addProperty("status", status);
                sub.addProperty("ability", camera.getAbilityString());
                subs.add(sub);
            }
            info.add("subDevices", subs);
            list.add(info);
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return new Ans(OK, c);
    }

    // ================================================================================
    // alarm server
    // ================================================================================

    /** A phone's alarm client; the same phone (uniqueId) keeps its client id. */
    private synchronized Ans alarmRegister(Req req) {
        String uniqueId = req.s("uniqueId");
        if (isEmpty(uniqueId)) {
            return new Ans(HTTP_BAD_REQUEST);
        }
        AlarmClient client = null;
        for (AlarmClient c : alarmClients.values()) {
            if (c.uniqueId.equals(uniqueId)) {
                client = c;
            }
        }
        if (client == null) {
            client = new AlarmClient("ac" + (nextClient++) + "-" + randomHex(3), uniqueId);
            alarmClients.put(client.id, client);
        }
        JsonObject c = new JsonObject();
        c.addProperty("clientId", client.id);
        return new Ans(OK, c);
    }

    /** Opens an alarm session (the cookie) for a registered client. */
    private synchronized Ans alarmLogin(Req req) {
        AlarmClient client = alarmClients.get(req.s("clientId"));
        if (client == null) {
            return new Ans(HTTP_NOT_FOUND);
        }
        String cookie = randomHex(12);
        alarmSessions.put(cookie, client.id);
        Account a = session(req.token);
        if (a != null) {
            client.accounts.add(a.id);
        }
        JsonObject c = new JsonObject();
        c.addProperty("cookie", cookie);
        return new Ans(OK, c);
    }

    /**
     * The alarm client of a request: its session must be live (else HTTP 404); the account of the
     * user session in the same request is joined to the client, so its messages are pushed there.
     */
    private AlarmClient alarmClient(Req req) {
        String clientId = req.cookie == null ? null : alarmSessions.get(req.cookie);
        AlarmClient client = clientId == null ? null : alarmClients.get(clientId);
        if (client != null) {
            Account a = session(req.token);
            if (a != null) {
                client.accounts.add(a.id);
            }
        }
        return client;
    }

    /** The client stops receiving the account's messages; its session ends. */
    private synchronized Ans alarmLogout(Req req) {
        AlarmClient client = alarmClient(req);
        if (client == null) {
            return new Ans(HTTP_NOT_FOUND);
        }
        String clientId = req.s("clientId");
        if (isEmpty(clientId) || !clientId.equals(client.id)) {
            return new Ans(HTTP_BAD_REQUEST);
        }
        String accountId = req.s("accountId");
        if (isEmpty(accountId)) {
            client.accounts.clear();
        } else {
            client.accounts.remove(accountId);
        }
        alarmSessions.remove(req.cookie);
        log("alarm client " + client.id + " logged out");
        return new Ans(OK);
    }

    private Map<String, Integer> states(Account a) {
        Map<String, Integer> map = alarmStates.get(a.id);
        if (map == null) {
            map = new HashMap<>();
            alarmStates.put(a.id, map);
        }
        return map;
    }

    /** The message state bits, kept per account: 0 read, 1 clip seen (0: unread). */
    private int stateOf(Account a, AlarmEvent event) {
        Integer kept = states(a).get(event.getId());
        return kept == null ? 0 : kept;
    }

    /** The alarm messages the account may see, newest first. */
    private List<AlarmEvent> visibleAlarms(Account a) {
        Set<String> uids = new HashSet<>();
        for (Camera camera : World.get().cameras()) {
            if (canSee(a, camera)) {
                uids.add(camera.getUid());
            }
        }
        Set<String> hidden = hiddenAlarms.get(a.id);
        List<AlarmEvent> list = new ArrayList<>();
        for (AlarmEvent e : World.get().alarms(uids)) {
            if (hidden == null || !hidden.contains(e.getId())) {
                list.add(e);
            }
        }
        return list;
    }

    private static long alarmNumber(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A page of messages: maxId "0" or empty starts a new listing at the newest message, whose id
     * the answer carries as maxId; later pages (page from 0) list only messages up to that id.
     * begin/end ("yyyy-MM-dd HH:mm:ss") and devId filter when not empty.
     */
    private synchronized Ans alarmQuery(Req req) {
        AlarmClient client = alarmClient(req);
        if (client == null) {
            return new Ans(HTTP_NOT_FOUND);
        }
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        long from = parseTime(req.s("begin"), Long.MIN_VALUE);
        long to = parseTime(req.s("end"), Long.MAX_VALUE);
        String devId = req.s("devId");
        int limit = Math.max(1, req.i("limit", 15));
        int page = Math.max(0, req.i("page", 0));
        List<AlarmEvent> all = visibleAlarms(a);
        long maxId = alarmNumber(req.s("maxId"));
        if (maxId <= 0) {
            maxId = all.isEmpty() ? 0 : alarmNumber(all.get(0).getId());
        }
        List<AlarmEvent> selected = new ArrayList<>();
        int unread = 0;
        for (AlarmEvent e : all) {
            if (alarmNumber(e.getId()) > maxId || e.getTime() < from || e.getTime() > to
                    || (!isEmpty(devId) && !devId.equals(e.getUid()))) {
                continue;
            }
            selected.add(e);
            if ((stateOf(a, e) & 1) == 0) {
                unread++;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * limit; i < selected.size() && i < (page + 1) * limit; i++) {
            AlarmEvent e = selected.get(i);
            JsonObject m = alarmJson(a, e);
            list.add(m);
        }
        JsonObject c = new JsonObject();
        c.addProperty("maxId", String.valueOf(maxId));
        c.addProperty("total", selected.size());
        c.addProperty("unread", unread);
        c.add("list", list);
        return new Ans(OK, c);
    }

    /** The name the cloud knows the alarm's camera by (the one given when it was bound). */
    private String deviceName(AlarmEvent e) {
        Binding b = bindings.get(e.getUid());
        return b != null && !isEmpty(b.name) ? b.name : e.getDeviceName();
    }

    /** The channel's name under that device name ("Name" for one channel, else "Name:2"). */
    private String channelName(AlarmEvent e) {
        Binding b = bindings.get(e.getUid());
        if (b == null || isEmpty(b.name)) {
            return e.getChannelName();
        }
        Camera camera = World.get().camera(e.getUid());
        return camera != null && camera.getChannelNum() > 1 ? b.name + ":" + e.getChannel() : b.name;
    }

    /** An alarm message as the alarm server sends it (query answers and pushes). */
    private JsonObject alarmJson(Account a, AlarmEvent e) {
        JsonObject m = new JsonObject();
        m.addProperty("id", e.getId());
        m.addProperty("devId", e.getUid());
        m.addProperty("devName", deviceName(e));
        m.addProperty("channel", e.getChannel());
        m.addProperty("chName", channelName(e));
        m.addProperty("type", e.getType());
        m.addProperty("time", e.getTime());
        m.addProperty("state", stateOf(a, e));
        return m;
    }

    /** Deletes messages from the account's list ("ids"); other accounts keep theirs. */
    private synchronized Ans alarmDelete(Req req) {
        AlarmClient client = alarmClient(req);
        if (client == null) {
            return new Ans(HTTP_NOT_FOUND);
        }
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        Set<String> visible = new HashSet<>();
        for (AlarmEvent e : visibleAlarms(a)) {
            visible.add(e.getId());
        }
        Set<String> hidden = hiddenAlarms.get(a.id);
        if (hidden == null) {
            hidden = new HashSet<>();
            hiddenAlarms.put(a.id, hidden);
        }
        JsonArray ids = req.body.has("ids") ? req.body.getAsJsonArray("ids") : new JsonArray();
        for (JsonElement id : ids) {
            if (visible.contains(id.getAsString())) {
                hidden.add(id.getAsString());
                states(a).remove(id.getAsString());
            }
        }
        return new Ans(OK);
    }

    /**
     * Sets state bits on records ({devId, alarmId}): status is read as decimal digits, the last
     * digit for bit 0 (read), the one before for bit 1 (clip seen): 1 = read, 11 = read and seen.
     */
    private synchronized Ans alarmSetState(Req req) {
        AlarmClient client = alarmClient(req);
        if (client == null) {
            return new Ans(HTTP_NOT_FOUND);
        }
        Account a = session(req.token);
        if (a == null) {
            return new Ans(ERR_NOT_LOGGED_IN);
        }
        int status = req.i("status", -1);
        if (status < 0) {
            return new Ans(ERR_PARAM);
        }
        int bits = 0;
        for (int bit = 0, s = status; s > 0 && bit < 2; bit++, s /= 10) {
            if (s % 10 != 0) {
                bits |= 1 << bit;
            }
        }
        Map<String, AlarmEvent> visible = new HashMap<>();
        for (AlarmEvent e : visibleAlarms(a)) {
            visible.put(e.getId(), e);
        }
        JsonArray records = req.body.has("records") ? req.body.getAsJsonArray("records") : new JsonArray();
        for (JsonElement r : records) {
            JsonObject rec = r.getAsJsonObject();
            AlarmEvent e = visible.get(str(rec, "alarmId"));
            if (e == null || (!isEmpty(str(rec, "devId")) && !str(rec, "devId").equals(e.getUid()))) {
                continue;
            }
            Integer old = states(a).get(e.getId());
            states(a).put(e.getId(), (old == null ? 0 : old) | bits);
            Camera camera = World.get().camera(e.getUid());
            if ((bits & 1) != 0 && camera != null && a.account.equals(camera.getOwner())) {
                // the owner's read state is the one the message itself carries
                e.setRead(true);
            }
        }
        return new Ans(OK);
    }

    // ---- push ----

    /** Control of the push channel: alarm messages for the accounts joined to the client. */
    public void addPushListener(String clientId, PushListener listener) {
        synchronized (this) {
            List<PushListener> list = pushListeners.get(clientId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                pushListeners.put(clientId, list);
            }
            list.add(listener);
        }
    }

    public synchronized void removePushListener(String clientId, PushListener listener) {
        List<PushListener> list = pushListeners.get(clientId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Pushes a message, made for the account, to each alarm client joined to an account that sees the camera. */
    private void push(Camera camera, Function<Account, JsonObject> message) {
        Map<PushListener, JsonObject> targets = new LinkedHashMap<>();
        synchronized (this) {
            for (AlarmClient client : alarmClients.values()) {
                List<PushListener> list = pushListeners.get(client.id);
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (String accountId : client.accounts) {
                    Account a = accounts.get(accountId);
                    if (a != null && canSee(a, camera)) {
                        for (PushListener l : list) {
                            targets.put(l, message.apply(a));
                        }
                        break;
                    }
                }
            }
        }
        for (Map.Entry<PushListener, JsonObject> e : targets.entrySet()) {
            e.getKey().onPush(e.getValue());
        }
    }

    private void onWorldAlarm(AlarmEvent event) {
        Camera camera = World.get().camera(event.getUid());
        if (camera != null) {
            push(camera, a -> alarmJson(a, event));
        }
    }

    /** A bound camera reports a new auth code or new abilities: its new details are pushed. */
    private void onCameraChanged(Camera camera) {
        JsonObject notice = deviceNotice(camera);
        if (notice != null) {
            push(camera, a -> notice);
        }
    }

    /** The new details of a bound camera, as the SDK's device holds them; null when nothing changed. */
    private synchronized JsonObject deviceNotice(Camera camera) {
        Binding b = bindings.get(camera.getUid());
        String code = camera.getAuthCode();
        String ability = camera.getAbilityString();
        if (b == null || (code.equals(b.authCode) && ability.equals(b.ability))) {
            return null;
        }
        b.authCode = code;
        b.ability = ability;
        JsonObject notice = new JsonObject();
        notice.addProperty("umid", camera.getUid());
        notice.addProperty("authCode", code);
        notice.addProperty("password", QvEncrypt.sha256(code));
        notice.addProperty("transparentBasedata", ability);
        notice.addProperty("isDefaultOutAuthcode", camera.isDefaultAuthCode() ? 1 : 0);
        return notice;
    }

    // ================================================================================
    // helpers
    // ================================================================================

    private static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String emptyToNull(String s) {
        return isEmpty(s) ? null : s.trim();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return sb.toString();
    }

    static String digest(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(ms));
    }

    private static long parseTime(String text, long def) {
        if (isEmpty(text)) {
            return def;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(text.trim()).getTime();
        } catch (java.text.ParseException e) {
            return def;
        }
    }

    /** Opens what the client encrypted: Base64 of a 16-byte IV and AES/CBC/PKCS5 cipher text. */
    private static String decrypt(byte[] key, String wire) {
        try {
            byte[] in = java.util.Base64.getDecoder().decode(wire);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
