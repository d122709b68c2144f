/*
 * Abstract base for a connection layer: subclasses supply service-address queries, device status
 * and connect-type lookups, port add, delete and check, LAN device search, reconnect and release.
 * The base keeps builder-style configuration that all of them share. init stores the Context and
 * then calls the subclass initSDK, so values set through setters beforehand are already in place
 * when initSDK runs. The three certificate getters turn asset names into files in the app cache
 * directory, copying the assets there on demand, and need init to have run first.
 */
package app.p2p;

import android.content.Context;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @describe：SDK基类
 */
public abstract class SdkBase {
    /**
     * Service connection states as plain ints, ordered from failure (-1) through init (0) and
     * connecting (1) to connected (2).
     */
    public static final int SERVICE_CONNECT_STATUS_FAIL = -1;
    public static final int SERVICE_CONNECT_STATUS_INIT = 0;
    public static final int SERVICE_CONNECT_STATUS_CONNECTING = 1;
    public static final int SERVICE_CONNECT_STATUS_CONNECTED = 2;
    /**
     * Version codes are zero-based: V1 is 0 and V2 is 1, so compare against these constants rather
     * than the digit in the name.
     */
    public static final int VERSION_V1 = 0;
    public static final int VERSION_V2 = 1;

    public abstract void addDeviceListStatusQuery(String[] deviceIds);

    public abstract void addDeviceStatusQuery(String deviceId);

    public abstract int queryAccountServiceAddress(int flag);

    public abstract int queryServiceAddress(int type, int flag);

    public abstract int queryServiceAddress(int type, int flag, ServiceQueryListener listener);

    public abstract boolean checkPort(int port);

    public abstract void clearDeviceStatusQuery();

    public abstract void deletePort(int port);

    public abstract void reconnect();

    public abstract void release();

    public interface DeviceConnectListener {
        /**
         * 设备连接状态改变
         *
         * @param deviceId 设备id
         */
        void onDeviceConnectChanged(String deviceId);
    }

    public abstract void lanSearchDeviceClear();

    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    public abstract int lanSearchDeviceStart();

    public abstract int lanSearchDeviceStop();

    public abstract boolean isConnectUst();

    /**
     * 设置通信地址
     */
    private String serviceUrl = "";
    /**
     * Defaults to 0 until setServicePort is called; no range check is made anywhere in this class.
     */
    private int servicePort;
    private int queryServiceTypeMask;
    /**
     * These are asset file names, not paths: getCaPath, getCertPath and getKeyPath turn them into
     * absolute cache-directory paths, copying the asset there first.
     */
    private String caPath = "ca.pem";
    private String certPath = "client.pem";
    private String keyPath = "client.txt";
    private String oem = "";
    private String appId = "";
    private String appType = "";
    private String clientId = "";
    private String authId = "sdktest";
    private String authPwd = "";
    /**
     * Both timeouts are only stored and returned here; this class never reads them itself.
     */
    private int timeout = 20;
    private int p2pTestTimeout = 1000;
    /**
     * Null until init runs. The certificate getters call getCacheDir and getAssets on it, so
     * calling them before init throws a NullPointerException, which the IOException handler does
     * not catch.
     */
    private Context application;
    private boolean isForceTrans = false;

    public void init(Context application) {
        this.application = application;
        initSDK();
    }

    protected abstract void initSDK();

    /**
     * 通过网络返回 APP服务地址
     */
    public interface ServiceQueryListener {
        void onQuery(QvServerInfo serverInfo);
    }

    // 设备建立连接回调
    public abstract void setDeviceConnectListener(DeviceConnectListener connectListener);

    public abstract int getDeviceStatus(String deviceId);

    public abstract int getDirectDeviceStatus(String deviceId);

    public abstract void setOnServiceQueryListener(ServiceQueryListener listener);

    public abstract int getDeviceConnectType(String deviceId);

    public interface UstConnectListener {
        /**
         * 客户连接 UST 状态改变时回调
         * @param isOnline 是否在线
         * */
        void onUstConnectChanged(boolean isOnline);
    }

    public abstract void setOnUstConnectListener(UstConnectListener ustConnectListener);

    public abstract int getVersion();

    public abstract String getAddress();

    public abstract int addPort(String address, int port, int flag);

    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * 设置服务地址
     *
     * @param serviceUrl 服务地址
     */
    public SdkBase setServiceUrl(String serviceUrl) {
        // Setters return this typed as SdkBase, so calls can be chained in one expression, but the
        // chain ends typed as the base class.
        this.serviceUrl = serviceUrl;
        return this;
    }

    public int getServicePort() {
        return servicePort;
    }

    /**
     * 设置服务端口
     *
     * @param servicePort 服务端口
     */
    public SdkBase setServicePort(int servicePort) {
        this.servicePort = servicePort;
        return this;
    }


    public SdkBase setQueryServiceTypeMask(int type) {
        queryServiceTypeMask = type;
        return this;
    }

    public int getQueryServiceTypeMask() {
        return queryServiceTypeMask;
    }

    /**
     * 设置证书路径
     */
    public SdkBase setCaPath(String caPath) {
        this.caPath = caPath;
        return this;
    }


    public SdkBase setCertPath(String certPath) {
        this.certPath = certPath;
        return this;
    }

    public SdkBase setKeyPath(String keyPath) {
        this.keyPath = keyPath;
        return this;
    }

    /**
     * Copies first, then looks the file up. The copy's boolean result is ignored, so a failed copy
     * shows up only as an empty string. Example: a cached ca.pem of 5 bytes is refilled from the
     * asset, while one of 2000 bytes is returned unchanged even if the asset differs.
     */
    public String getCaPath() {
        copyAssetAndWrite(application, caPath);
        return getCachePath(application, caPath);
    }

    public String getCertPath() {
        copyAssetAndWrite(application, certPath);
        return getCachePath(application, certPath);
    }

    public String getKeyPath() {
        copyAssetAndWrite(application, keyPath);
        return getCachePath(application, keyPath);
    }

    /**
     * Writes the named asset into the app cache directory. An existing file larger than 10 bytes
     * is kept as it is; a missing or smaller file is filled from the asset. Returns false if the
     * file cannot be created or an IOException occurs; in the latter case the file is removed. The
     * getters ignore this result and rely on getCachePath instead.
     */
    private static boolean copyAssetAndWrite(Context context, String fileName) {
        try {
            File cacheDir = context.getCacheDir();
            // The mkdirs result is not checked; if the directory still cannot be made,
            // createNewFile throws IOException and the catch handles it.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            // A newly created file is empty, so it falls through to the copy below, the same as an
            // existing file of 10 bytes or fewer.
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {
                    //文件超过10字节,可认为已存在
                    return true;
                }
            }
            // open throws IOException when the asset is missing; the catch then deletes the empty
            // file just created, so the getter returns an empty string.
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
            fileOutputStream.flush();
            is.close();
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            // an empty or partial copy is not kept, so the getters give no path for it
            new File(context.getCacheDir(), fileName).delete();
            return false;
        }
    }

    private String getCachePath(Context context, String fileName) {
        // The path is built by string concatenation with the platform separator. The result is the
        // absolute path if the file exists, otherwise an empty string, never null.
        File file = new File(context.getCacheDir() + File.separator + fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    public String getOem() {
        return oem;
    }

    public SdkBase setOem(String oem) {
        this.oem = oem;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public SdkBase setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppType() {
        return appType;
    }

    public SdkBase setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public SdkBase setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getAuthId() {
        return authId;
    }

    public SdkBase setAuthId(String authId) {
        this.authId = authId;
        return this;
    }

    public String getAuthPwd() {
        return authPwd;
    }

    public SdkBase setAuthPwd(String authPwd) {
        this.authPwd = authPwd;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public SdkBase setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getP2pTestTimeout() {
        return p2pTestTimeout;
    }

    public SdkBase setP2pTestTimeout(int p2pTestTimeout) {
        this.p2pTestTimeout = p2pTestTimeout;
        return this;
    }

    public abstract int getConnectStatus();

    /**
     * The subclass applies the flag; setForceTrans does not read its int result.
     */
    public abstract int setDeviceForceTrans(boolean isForceTrans);

    /**
     * The field is set before the subclass call, so isForceTrans reports the requested value
     * whatever setDeviceForceTrans returns.
     */
    public SdkBase setForceTrans(boolean forceTrans) {
        isForceTrans = forceTrans;
        setDeviceForceTrans(forceTrans);
        return this;
    }

    public boolean isForceTrans() {
        return isForceTrans;
    }

}
