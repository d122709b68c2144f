/*
 * Holds one device record for the app: identity, login credentials, network endpoints, firmware
 * and storage details, playback preferences and many on/off flags. It can be built from a
 * server-side QvDevice, turned back into a smaller QvDevice by parseQvDevice, stored through
 * PersistentModel, and passed between Android components as a Parcelable. Boolean settings are
 * packed into three bit sets: the primitive long deviceConfigState, and the nullable Longs
 * devicePropertyStatus and deviceSwitchState. A composite key built from addType, cid and userId
 * is rebuilt whenever one of those three changes through its setter. Ability and alarm-state
 * helper objects are created lazily from stored strings and numbers, then cached.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import base.core.common.util.AbilityParser;
import app.util.Logger;
import app.device.add.impl.DeviceManager;
import base.data.orm.crud.model.PersistentModel;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.List;

public class Device extends PersistentModel implements Parcelable {

    /**
     * Two channel ranges share this int space: camera channels 1 to 4 and CCTV channels starting
     * at 100, with 0 meaning all channels. currentChannel starts at 1 and has no setter here.
     */
    public static final int CHANNEL_ALL = 0;
    public static final int CHANNEL_CAMERA_1 = 1;
    public static final int CHANNEL_CAMERA_2 = 2;
    public static final int CHANNEL_CAMERA_3 = 3;
    public static final int CHANNEL_CAMERA_4 = 4;
    public static final int CHANNEL_CCTV_1 = 100;
    public static final int CHANNEL_CCTV_2 = 101;
    public static final int CHANNEL_CCTV_3 = 102;
    public static final int CHANNEL_CCTV_4 = 103;

    //设备配置信息的位索引
    private static final int CONFIG_ENABLE_MOTION_DETECTION = 0;
    private static final int CONFIG_ENABLE_MOVE_DETECTION = 1;
    private static final int CONFIG_ENABLE_VIDEO_SWITCH = 2;
    private static final int CONFIG_ENABLE_SUMMERTIME = 3;
    private static final int CONFIG_ENABLE_SCREEN_FLIP = 4;
    private static final int CONFIG_ENABLE_CRY_DETECTION = 5;
    private static final int CONFIG_ENABLE_HUMAN_DETECTION = 6;
    private static final int CONFIG_ENABLE_HUMAN_TRACE = 7;
    private static final int CONFIG_ENABLE_LED_LIGHT = 8;
    private static final int CONFIG_ENABLE_NEED_TIME_SYNC = 9;
    /**
     * The highest flag index used is 10, so the accessors in this class never touch bits of
     * deviceConfigState above 10.
     */
    private static final int CONFIG_ENABLE_LOCAL_STORAGE = 10;

    /**
     * No value 2 is defined. addType defaults to DEVICE_ADD_TYPE_NO_LOGIN. It is the first part of
     * the key, and it also drives isLocalMode (value 3) and isLanAddType (value 4).
     */
    public static final int DEVICE_ADD_TYPE_LOGIN = 0;
    public static final int DEVICE_ADD_TYPE_NO_LOGIN = 1;
    public static final int DEVICE_ADD_TYPE_LAN = 3;
    public static final int DEVICE_ADD_TYPE_LAN_ADD = 4;

    /**
     * getTalkMode returns one of the MODE_TALK_* values and setTalkMode accepts one. The screen
     * and preview constants reuse the values 0 and 1, so an int alone does not show which family
     * it belongs to.
     */
    public static final int MODE_SCREEN_FULL = 0;
    public static final int MODE_SCREEN_RATION = 1;
    public static final int MODE_TALK_PUSH = 0;
    public static final int MODE_TALK_FULL_DUPLEX = 1;
    public static final int MODE_PREVIEW_HIGH = 0;
    public static final int MODE_PREVIEW_LOW = 1;
    public static final int MODE_PREVIEW_PICTURE = 2;

    /**
     * A deviceModel of 0 matches none of these. The QvDevice constructor treats 0 as unknown and
     * asks QvDeviceHelper to fill it in.
     */
    public static final int DEVICE_MODEL_VDP = 1;
    public static final int DEVICE_MODEL_IOT = 2;
    public static final int DEVICE_MODEL_VSU = 3;

    public static final String PERMISSION_INIT = "init";
    //设备主账号ID
    private String accountId;
    //设备名称
    private String deviceName;

    /**
     * Starts as an empty string, not PERMISSION_INIT. The QvDevice constructor overwrites it with
     * that object's powers string.
     */
    private String permission = "";
    //设备配置信息
    private long deviceConfigState = 0;
    //添加类型（登录了/没登录）
    private int addType = DEVICE_ADD_TYPE_NO_LOGIN;
    //服务器USER ID
    private String userId;
    //设备用户账号
    private String username = "adminapp";
    //设备密码(来着服务器)
    private String authCode;
    //同步过来的有默认密码标签的密码
    private String defaultOutAuthCode;
    //是否绑定到服务器
    private boolean isBindToServer = true;
    private int port;
    private String ip = "127.0.0.1";
    /**
     * A composite identity string written only by initKey or setKey. It is not part of the parcel,
     * so a Device read from a Parcel has a null key until setCid, setUserId or setAddType runs.
     */
    private String key;
    //设备在线状态
    private int showStatus = 0;

    private int rssi;
    private String ssid;
    private String cid;
    private String url;
    private int cgiPort;
    private String type;
    private String coverPic;
    private int mode;
    private String mac;
    private String timeZone = "";
    private int tfCardId;

    //设备当前版本
    private String currentVersion;
    //设备当前版本发布时间
    private String currentVersionReleaseTime;
    //设备最新版本
    private String latestVersion;
    //设备最新版本上传时间
    private String latestVersionReleaseTime;
    //设备型号
    private String deviceType;
    //设备升级状态
    private int upgradeStatus;
    //SD卡的状态
    private String sdCardState;
    //是否是动态密码设备（-1：未知）
    private int isDefaultOutAuthCode = -1;
    //是否已读
    private int isRead = -1;
    //分享次数
    private int shareNum = -1;
    //是否限制分享
    private int shareLimits = -1;
    /**
     * -1 is the shared "not yet known" starting value for this field and for several other int
     * status fields: isDefaultOutAuthCode, isRead, shareNum, shareLimits, shareStatus and
     * infraredLightMode.
     */
    private int videoProgram = -1;
    private EapilSingleFishPlayerType fishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    //移动侦查
    private int motionDetectionSensitivity;
    private String motionDetectionRange;

    //是否能看到分享信息
    private int shareStatus = -1;
    //夜视类型
    private int infraredLightMode = -1;
    private int p2pPort;
    private int p2pCgiPort;
    //设备属性：分享设备，是否绑定在线
    private Long devicePropertyStatus;
    //设备配置开关：竖屏，回放文件，对讲模式
    private Long deviceSwitchState;
    /**
     * Written only by setCid, as cid with "0" or "1" appended; for example, cid "ABC" gives "ABC0"
     * and "ABC1". Both stay null when cid is assigned directly by a constructor.
     */
    private String synchronizedGetPort;
    private String synchronizedGetCGiPort;

    //当前通道
    private int currentChannel = 1;
    //直连模式
    private String lanModeId;
    //连接是否开启内网穿透
    private boolean isConnectInner;
    //设备在线状态信息
    private QvDeviceOnlineStatus status;
    //报警状态
    private long alarmState;
    //报警声音哭声灵敏度
    private int crySensitivity;
    private String screenInfo;
    private String screenPlaybackInfo;
    /**
     * Also backs getAttachmentShowInfo and setAttachmentShowInfo. The separate attachmentShowInfo
     * field is read and written through the Service* accessors.
     */
    private String channelsInfo;
    private String channelAbility;
    /**
     * A cache built from channelAbility by getQvChannelAbility. setChannelAbility does not clear
     * it.
     */
    private QvChannelAbility qvChannelAbility;
    private String transparentBasedata;
    private String attachmentShowInfo;
    //帧率
    private int fps;
    //周期
    private String weekdays;
    //时间段
    private String periods;
    //存储这IOT设备的能力信息
    private DeviceAbility deviceAbility;
    //智能开关信息
    private QvDeviceSmartSwitchInfo smartSwitchInfo;
    /**
     * A cache created by getDeviceAlarmState from the alarmState value at that moment.
     */
    private DeviceAlarmState deviceAlarmState;
    private int deviceModel;
    //存储这IOT设备的云视频开关信息
    private List<QvDeviceVideoProgramInfo> videoProgramInfo;

    //存储这IOT设备的安防开关信息
    private List<QvDeviceAlarmProgramInfo> alarmProgramInfo;
    /**
     * A boxed Integer that may be null; isXvrDevice checks for null before unboxing.
     */
    private Integer deviceCategory;
    private String memoName;
    private QvNetworkConfigInfo networkConfigInfo;

    //门锁解锁密码
    private String unlockPassword;

    /**
     * Leaves every field at its declared default. key stays null until one of the key-building
     * setters is called.
     */
    public Device() {

    }

    /**
     * Copies the server record's identity, credentials, schedule, model and category fields.
     * Nothing in qvDevice is changed, except when the device model has to be filled in below.
     */
    public Device(QvDevice qvDevice) {
        this.cid = qvDevice.getUmid();
        this.deviceName = qvDevice.getDevName();
        this.transparentBasedata = qvDevice.getTransparentBasedata();
        this.isDefaultOutAuthCode = qvDevice.getIsDefaultOutAuthcode();
        this.defaultOutAuthCode = qvDevice.getDefaultOutAuthcode();
        this.permission = qvDevice.getPowers();
        this.weekdays = qvDevice.getWeekdays();
        this.periods = qvDevice.getPeriods();
        this.deviceModel = qvDevice.getDeviceModel();
        this.authCode = qvDevice.getAuthCode();
        this.deviceType = qvDevice.getModel();
        this.deviceCategory = qvDevice.getDeviceCategory();
        this.accountId = qvDevice.getAccountId();
        this.memoName = qvDevice.getMemoName();
        this.shareStatus = qvDevice.getShareState();
        if (qvDevice.getQvDeviceAttachmentInfo() != null) {
            qvDevice.getQvDeviceAttachmentInfo().isFormService();
        }
        // At this point addType is still DEVICE_ADD_TYPE_NO_LOGIN (1) and userId is null. For umid
        // "ABC" the key is therefore "1_ABC".
        initKey();
        // A fromShare value of exactly 1 sets property bit 0. This first setProperty call creates
        // devicePropertyStatus from 0L.
        setProperty(PROPERTY_IS_FROM_SHARE, qvDevice.getFromShare() == 1);
        // A non-empty server password sets property bit 1, which isBingToSever reads. The separate
        // isBindToServer field keeps its default of true.
        setProperty(PROPERTY_IS_BIND_TO_SERVICE, !TextUtils.isEmpty(qvDevice.getPassword()));
        //设备型号未知时通过能力集补全
        if(deviceModel == 0) {
            // The helper writes the model into qvDevice itself, so the value must be read back
            // from qvDevice afterwards.
            QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
            this.deviceModel = qvDevice.getDeviceModel();
        }
        qvDevice.getChannelList();
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Changing userId changes the key, so the key is rebuilt immediately.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        initKey();
    }

    public String getDeviceName() {
        // A null name is replaced with an empty string and stored. After the first call this
        // getter never returns null.
        if (deviceName == null) {
            deviceName = "";
        }
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Bit indices 0 to 10 in deviceConfigState, named by the CONFIG_ENABLE_* constants.
     */
    private boolean getConfigState(int index) {
        return DataUtil.getLongState(deviceConfigState, index);
    }

    /**
     * Reads the whole long, changes one flag through DataUtil.setLongState, and stores the result.
     * No other state is touched.
     */
    private void setConfigState(int index, boolean state) {
        deviceConfigState = DataUtil.setLongState(deviceConfigState, index, state);
    }

    public long getDeviceConfigState() {
        return deviceConfigState;
    }

    /**
     * Replaces every config flag at once, for example with a value loaded from storage. Indices 0
     * to 10 are then read from this value.
     */
    public void setDeviceConfigState(long deviceConfigState) {
        this.deviceConfigState = deviceConfigState;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * True when addType is 3 (local) or 4 (LAN add), or when the isBindToServer field is true.
     * Because that field starts as true, a new Device counts as bound until setBindToServer(false)
     * is called.
     */
    public boolean isBindDevice() {
        return isLocalMode() || isBindToServer() || isLanAddType();
    }

    public boolean isBindToServer() {
        return isBindToServer;
    }

    public void setBindToServer(boolean isBindToServer) {
        this.isBindToServer = isBindToServer;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
        // addType is the first part of the key, so the key is rebuilt here.
        initKey();
    }

    /**
     * Joins addType, cid and an optional userId with underscores. With addType 1, cid "ABC" and
     * userId "u9" the key is "1_ABC_u9"; with an empty or null userId it is "1_ABC". A null cid
     * becomes the text "null" through string concatenation.
     */
    private void initKey() {
        if (!TextUtils.isEmpty(userId)) {
            key = addType + "_" + cid + "_" + userId;
        } else {
            key = addType + "_" + cid;
        }
        Logger.log("initKey: "+key);
    }

    public String getKey() {
        return key;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getShowStatus() {
        return showStatus;
    }

    /**
     * Each config flag getter and setter from here to setLocalStorageEnable works on one index of
     * deviceConfigState and changes only the in-memory long.
     */
    public void setSummerTime(boolean isSummerTime) {
        setConfigState(CONFIG_ENABLE_SUMMERTIME, isSummerTime);
    }

    public boolean isSummerTime() {
        return getConfigState(CONFIG_ENABLE_SUMMERTIME);
    }

    public void setScreenFlip(boolean isScreenFlip) {
        setConfigState(CONFIG_ENABLE_SCREEN_FLIP, isScreenFlip);
    }

    public boolean isScreenFlip() {
        return getConfigState(CONFIG_ENABLE_SCREEN_FLIP);
    }

    public boolean isVideoSwitch() {
        return getConfigState(CONFIG_ENABLE_VIDEO_SWITCH);
    }

    public void setVideoSwitch(boolean isVideoSwitch) {
        setConfigState(CONFIG_ENABLE_VIDEO_SWITCH, isVideoSwitch);
    }

    public boolean isNeedTimeSync() {
        return getConfigState(CONFIG_ENABLE_NEED_TIME_SYNC);
    }

    public void setNeedTimeSync(boolean needTimeSync) {
        setConfigState(CONFIG_ENABLE_NEED_TIME_SYNC, needTimeSync);
    }

    public boolean isLedLightEnable() {
        return getConfigState(CONFIG_ENABLE_LED_LIGHT);
    }

    public void setLedLightEnable(boolean ledLightEnable) {
        setConfigState(CONFIG_ENABLE_LED_LIGHT, ledLightEnable);
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    //运动检测
    public void setMotionDetection(boolean motionDetection) {
        setConfigState(CONFIG_ENABLE_MOTION_DETECTION, motionDetection);
    }

    public boolean isMotionDetection() {
        return getConfigState(CONFIG_ENABLE_MOTION_DETECTION);
    }

    //移动检测
    public void setMoveDetection(boolean moveDetection) {
        setConfigState(CONFIG_ENABLE_MOVE_DETECTION, moveDetection);
    }

    public boolean isMoveDetection() {
        return getConfigState(CONFIG_ENABLE_MOVE_DETECTION);
    }

    //报警声音检测开关
    public void setCryDetection(boolean cryDetection) {
        setConfigState(CONFIG_ENABLE_CRY_DETECTION, cryDetection);
    }

    public boolean isCryDetection() {
        return getConfigState(CONFIG_ENABLE_CRY_DETECTION);
    }

    public int getCrySensitivity() {
        return crySensitivity;
    }

    public void setCrySensitivity(int crySensitivity) {
        this.crySensitivity = crySensitivity;
    }

    //人形检测
    public void setHumanDetection(boolean humanDetection) {
        setConfigState(CONFIG_ENABLE_HUMAN_DETECTION, humanDetection);
    }

    public boolean isHumanDetection() {
        return getConfigState(CONFIG_ENABLE_HUMAN_DETECTION);
    }

    //人形跟踪
    public void setHumanTrace(boolean humanTrace) {
        setConfigState(CONFIG_ENABLE_HUMAN_TRACE, humanTrace);
    }

    public boolean isHumanTrace() {
        return getConfigState(CONFIG_ENABLE_HUMAN_TRACE);
    }

    //本地存储
    public boolean isLocalStorageEnable() {
        return getConfigState(CONFIG_ENABLE_LOCAL_STORAGE);
    }

    public void setLocalStorageEnable(boolean enable) {
        setConfigState(CONFIG_ENABLE_LOCAL_STORAGE, enable);
    }

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthCode = defaultOutAuthcode;
    }

    public int getIsDefaultOutAuthCode() {
        return isDefaultOutAuthCode;
    }

    public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
        this.isDefaultOutAuthCode = isDefaultOutAuthCode;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public EapilSingleFishPlayerType getFishPlayerType() {
        return fishPlayerType;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setFishPlayerType(EapilSingleFishPlayerType fishPlayerType) {
        this.fishPlayerType = fishPlayerType;
    }

    public int getFishFixType() {
        return fishFixType;
    }

    public void setFishFixType(int fishFixType) {
        this.fishFixType = fishFixType;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }


    /**
     * Fixed at one channel in this class, matching isHaveMultiChannel returning false.
     */
    public int getChannelNum() {
        return 1;
    }

    /**
     * @return 是否多通道设备（默认单通道设备）
     */
    public boolean isHaveMultiChannel() {
        return false;
    }

    /**
     * 判断当前设备是否支持某个流类型
     *
     * @param type 流类型
     * @return 是否支持该流类型
     */
    public boolean isSupportStream(int type) {
        // Maps the stream type onto one of eight slots: type 1 gives 0, 8 gives 7 and 9 wraps back
        // to 0. type must be 1 or more, because Java's % keeps the sign and type 0 would give
        // index -1.
        int index = (type - 1) % 8;
        // Parses the channelAbility string, takes the first parsed value, and expands it through
        // DataUtil.getBooleanArray into an int array. A slot holding 1 means the stream is
        // supported.
        int[] streams = DataUtil.getBooleanArray(AbilityParser.parseAbility(this.channelAbility)[0]);
        return streams[index] == 1;
    }

    public String getLanModeId() {
        return lanModeId;
    }

    public void setLanModeId(String lanModeId) {
        this.lanModeId = lanModeId;
    }

    public boolean isConnectInner() {
        return isConnectInner;
    }

    public void setConnectInner(boolean isConnectInner) {
        this.isConnectInner = isConnectInner;
    }

    public boolean isLanAddType() {
        return addType == DEVICE_ADD_TYPE_LAN_ADD;
    }

    public boolean isLocalMode() {
        return addType == DEVICE_ADD_TYPE_LAN;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    /**
     * Takes an Integer and unboxes it into the int field, so a null argument throws a
     * NullPointerException.
     */
    public void setP2pPort(Integer p2pPort) {
        this.p2pPort = p2pPort;
    }

    public int getP2pCgiPort() {
        return p2pCgiPort;
    }

    public void setP2pCgiPort(Integer p2pCgiPort) {
        this.p2pCgiPort = p2pCgiPort;
    }

    public Long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    /**
     * Replaces all property bits (share, bound to service, LAN mode) at once and logs the new
     * value.
     */
    public void setDevicePropertyStatus(Long devicePropertyStatus) {
        Logger.log("setDevicePropertyStatus: "+devicePropertyStatus);
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public Long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(Long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    /**
     * A null devicePropertyStatus, meaning no property was ever set, reads as false for every
     * index.
     */
    private boolean getProperty(int index) {
        if (devicePropertyStatus == null) {
            return false;
        }
        return DataUtil.getLongState(devicePropertyStatus, index);
    }

    /**
     * Creates the Long from 0L on first use, so setting any one bit leaves every other bit
     * cleared.
     */
    private void setProperty(int index, boolean state) {
        if (devicePropertyStatus == null) {
            devicePropertyStatus = 0L;
        }
        devicePropertyStatus = DataUtil.setLongState(devicePropertyStatus, index, state);
    }

    //接收到分享设备
    private static final int PROPERTY_IS_FROM_SHARE = 0;
    //是否绑定到服务
    private static final int PROPERTY_IS_BIND_TO_SERVICE = 1;
    //是否已直连方式添加
    private static final int PROPERTY_IS_LAN_MODE = 2;


    /**
     * 是否来着分享
     */
    public boolean isFromShare() {
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    /**
     * Reads the same bit 0 as isFromShare.
     */
    public boolean isShareDevice() {
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    /*设置设备来着分享*/
    public void setFromShare(boolean state) {
        setProperty(PROPERTY_IS_FROM_SHARE, state);
    }

    /**
     * Built on first use from cid and transparentBasedata, then cached. Later changes to either
     * field take effect only after resetAbilityInfo clears the cache.
     */
    public DeviceAbility getDeviceAbility() {
        if (deviceAbility == null) {
            deviceAbility = new DeviceAbility(new QvDeviceAbility(cid, transparentBasedata));
        }
        return deviceAbility;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfo() {
        return videoProgramInfo;
    }

    public List<QvDeviceAlarmProgramInfo> getAlarmProgramInfo() {
        return alarmProgramInfo;
    }

    public void setAlarmProgramInfo(List<QvDeviceAlarmProgramInfo> alarmProgramInfo) {
        this.alarmProgramInfo = alarmProgramInfo;
    }

    /**
     * Built on first use with the current alarmState and this device. setAlarmState does not
     * replace a cached instance.
     */
    public DeviceAlarmState getDeviceAlarmState() {
        if (deviceAlarmState == null) {
            deviceAlarmState = new DeviceAlarmState(this, alarmState);
        }
        return deviceAlarmState;
    }

    public long getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(long alarmState) {
        this.alarmState = alarmState;
    }

    /**
     * The unknown default (-1) counts as accepting, as does 1. Every other value, including 0,
     * returns false.
     */
    public boolean isAcceptShare() {
        return getShareStatus() == -1 || getShareStatus() == 1;
    }

    /**
     * Bit 2 of deviceSwitchState chooses full duplex. A cleared bit, or a null switch state, gives
     * push-to-talk.
     */
    public int getTalkMode() {
        return getSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX) ? MODE_TALK_FULL_DUPLEX : MODE_TALK_PUSH;
    }

    //屏幕播放模式
    private static final int DEVICE_SWITCH_STATE_RATIO_SIZE = 0;
    //回放文件显示方式
    private static final int DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE = 1;
    //对讲模式（半双工/全双工）
    private static final int DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX = 2;
    //竖屏显示模式
    private static final int DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE = 3;
    //设备未锁定   无密码解锁
    private static final int DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK = 30;

    /**
     * A null deviceSwitchState reads as false for every index, including the no-password-unlock
     * bit 30.
     */
    private boolean getSwitchState(int index) {
        if (deviceSwitchState == null) {
            return false;
        }
        return DataUtil.getLongState(deviceSwitchState, index);
    }

    /**
     * Creates the Long from 0L on first use. Index 30 fits within a long, like the lower indices.
     */
    private void setSwitchState(int index, boolean state) {
        if (deviceSwitchState == null) {
            deviceSwitchState = 0L;
        }
        deviceSwitchState = DataUtil.setLongState(deviceSwitchState, index, state);
    }

    public boolean isVerticalShowType() {
        return getSwitchState(DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE);
    }

    //设备竖屏显示
    public void setVerticalShowType(boolean isVerticalShowType) {
        setSwitchState(DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE, isVerticalShowType);
    }


    /**
     * Uses property bit 2. This is independent of isLocalMode, which checks addType instead.
     */
    public boolean isDirectMode() {
        return getProperty(PROPERTY_IS_LAN_MODE);
    }

    public void setDirectMode(boolean status) {
        setProperty(PROPERTY_IS_LAN_MODE, status);
    }

    public boolean isFileListShowType() {
        return getSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE);
    }

    public void setFileListShowType(boolean isFileListShowType) {
        setSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE, isFileListShowType);
    }

    /**
     * Any value other than MODE_TALK_FULL_DUPLEX clears bit 2. For example, passing 5 selects
     * push-to-talk.
     */
    public void setTalkMode(int talkMode) {
        setSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX, talkMode == MODE_TALK_FULL_DUPLEX);
    }

    public boolean isRationSize() {
        return DataUtil.getLongState(deviceSwitchState, DEVICE_SWITCH_STATE_RATIO_SIZE);
    }

    public void setRatioSize(boolean isRatioSize) {
        deviceSwitchState = DataUtil.setLongState(deviceSwitchState, DEVICE_SWITCH_STATE_RATIO_SIZE, isRatioSize);
    }

    public String getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(String screenInfo) {
        this.screenInfo = screenInfo;
    }

    public String getChannelsInfo() {
        return channelsInfo;
    }

    public void setChannelsInfo(String channelsInfo) {
        this.channelsInfo = channelsInfo;
    }

    public String getScreenPlaybackInfo() {
        return screenPlaybackInfo;
    }

    public void setScreenPlaybackInfo(String screenPlaybackInfo) {
        this.screenPlaybackInfo = screenPlaybackInfo;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    /**
     * isBingToSever 绑定到服务器
     */

    public boolean isBingToSever() {
        // Reads property bit 1, which the QvDevice constructor sets from the password. This is
        // separate storage from the isBindToServer field.
        return getProperty(PROPERTY_IS_BIND_TO_SERVICE);
    }

    public void setBingToSever(boolean state) {
        setProperty(PROPERTY_IS_BIND_TO_SERVICE, state);
    }

    /**
     * Uses the cached showStatus with the codes 3 and 4. isP2pOnline tests those same two codes
     * directly on the live status object.
     */
    public boolean isP2pShowOnline() {
        return DataUtils.checkIntValue(showStatus, 3, 4);
    }

    /**
     * The decision is left to DeviceManager, based on the current status object.
     */
    public boolean isLanOnline() {
        return DeviceManager.getInstance().isLanAvailable(status);
    }

    /**
     * Returns false when no status has been set yet. Otherwise only status codes 3 and 4 count as
     * online.
     */
    public boolean isP2pOnline() {
        return status != null && (status.getStatus() == 3 || status.getStatus() == 4);
    }

    /**
     * The displayed state combines the cached showStatus with the LAN check. isOnline uses the
     * live P2P status instead.
     */
    public boolean isShowOnline() {
        return isP2pShowOnline() || isLanOnline();
    }

    public boolean isOnline() {
        return isP2pOnline() || isLanOnline();
    }

    public QvDeviceOnlineStatus getStatus() {
        return status;
    }

    /**
     * status must not be null. A negative code is stored in status but leaves showStatus
     * unchanged; for example, -1 keeps the previous value on display.
     */
    public void setStatus(QvDeviceOnlineStatus status) {
        this.status = status;
        if (status.getStatus() >= 0) {
            showStatus = status.getStatus();
        }
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionReleaseTime() {
        return latestVersionReleaseTime;
    }

    public void setLatestVersionReleaseTime(String latestVersionReleaseTime) {
        this.latestVersionReleaseTime = latestVersionReleaseTime;
    }

    public String getCurrentVersionReleaseTime() {
        return currentVersionReleaseTime;
    }

    public void setCurrentVersionReleaseTime(String currentVersionReleaseTime) {
        this.currentVersionReleaseTime = currentVersionReleaseTime;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    /**
     * Returns false if either code is empty. Otherwise both codes are encoded with
     * QvEncrypt.EncodeDevicePassword, and the result is true when the encoded default ends with
     * the encoded authCode.
     */
    public boolean isDefaultAuthCode() {
        if (TextUtils.isEmpty(defaultOutAuthCode) || TextUtils.isEmpty(authCode)) {
            return false;
        }
        String defaultAuthCode = QvEncrypt.EncodeDevicePassword(defaultOutAuthCode);
        return defaultAuthCode.endsWith(QvEncrypt.EncodeDevicePassword(authCode));
    }

    /**
     * Uses the same suffix test as isDefaultAuthCode, applied to unlockPassword instead of
     * authCode.
     */
    public boolean isDefaultUnlockPassword() {
        if (TextUtils.isEmpty(defaultOutAuthCode) || TextUtils.isEmpty(unlockPassword)) {
            return false;
        }
        String defaultUnlockPassword = QvEncrypt.EncodeDevicePassword(defaultOutAuthCode);
        return defaultUnlockPassword.endsWith(QvEncrypt.EncodeDevicePassword(unlockPassword));
    }

    public String getUnlockPassword() {
        return unlockPassword;
    }

    public void setUnlockPassword(String unlockPassword) {
        this.unlockPassword = unlockPassword;
    }

    /**
     * Bit 30 of deviceSwitchState. It shares the null-safe switch-state helpers with the low bits.
     */
    public boolean isDeviceSwitchStateNoPasswordUnlock() {
        return getSwitchState(DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK);
    }

    public void setDeviceSwitchStateNoPasswordUnlock(boolean state) {
        setSwitchState(DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK, state);
    }

    public boolean isBatterDevice() {
        return false;
    }


    public String getSdCardState() {
        return sdCardState;
    }

    public void setSdCardState(String sdCardState) {
        this.sdCardState = sdCardState;
    }

    public String getCid() {
        return cid;
    }

    public int getTfCardId() {
        return tfCardId;
    }

    public void setTfCardId(int tfCardId) {
        this.tfCardId = tfCardId;
    }

    /**
     * Sets the two derived strings before cid itself, then rebuilds the key. For example, cid
     * "ABC" with addType 1 and no userId gives "ABC0", "ABC1" and key "1_ABC".
     */
    public void setCid(String cid) {
        this.synchronizedGetPort = cid + "0";
        this.synchronizedGetCGiPort = cid + "1";
        this.cid = cid;
        initKey();
    }

    public Object getSynchronizedGetPort() {
        return synchronizedGetPort;
    }

    public String getSynchronizedGetCGiPort() {
        return synchronizedGetCGiPort;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    /**
     * Builds a new QvDevice from a subset of fields: identity, authorization codes, base data and
     * motion-detection settings. Name, permissions and schedule are not copied back.
     */
    public QvDevice parseQvDevice() {
        QvDevice device = new QvDevice();
        device.setUmid(cid);
        device.setAuthCode(authCode);
        device.setTransparentBasedata(transparentBasedata);
        device.setIsDefaultOutAuthcode(isDefaultOutAuthCode);
        device.setDefaultOutAuthcode(defaultOutAuthCode);
        device.setMotionDetectionSensitivity(motionDetectionSensitivity);
        device.setMotionDetectionRange(motionDetectionRange);
        return device;
    }

    /**
     * previewSteam starts at 0, which is the value of MODE_PREVIEW_HIGH.
     */
    public int getPreviewSteam() {
        return previewSteam;
    }

    public void setPreviewSteam(int previewSteam) {
        this.previewSteam = previewSteam;
    }

    /**
     * 预览模式
     */
    private int previewSteam;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setVideoProgramInfo(List<QvDeviceVideoProgramInfo> videoProgramInfo) {
        this.videoProgramInfo = videoProgramInfo;
    }

    public QvDeviceSmartSwitchInfo getSmartSwitchInfo() {
        return smartSwitchInfo;
    }

    public void setSmartSwitchInfo(QvDeviceSmartSwitchInfo smartSwitchInfo) {
        this.smartSwitchInfo = smartSwitchInfo;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    /**
     * Returns channelsInfo, the same field that getChannelsInfo returns.
     */
    public String getAttachmentShowInfo() {
        return channelsInfo;
    }

    public void setAttachmentShowInfo(String attachmentShowInfo) {
        this.channelsInfo = attachmentShowInfo;
    }

    public String getServiceAttachmentShowInfo() {
        return attachmentShowInfo;
    }

    public void setServiceAttachmentShowInfo(String attachmentShowInfo) {
        this.attachmentShowInfo = attachmentShowInfo;
    }

    public String getChannelAbility() {
        return channelAbility;
    }

    public void setChannelAbility(String channelAbility) {
        this.channelAbility = channelAbility;
    }

    /**
     * Built once from a non-empty channelAbility string and cached. An empty string, with nothing
     * set through setQvChannelAbility, returns null.
     */
    public QvChannelAbility getQvChannelAbility() {
        if (qvChannelAbility == null && !TextUtils.isEmpty(channelAbility)) {
            qvChannelAbility = new QvChannelAbility(channelAbility);
        }
        return qvChannelAbility;
    }

    /**
     * Replaces the cached object directly. The channelAbility string is left as it is.
     */
    public void setQvChannelAbility(QvChannelAbility channelAbility) {
        this.qvChannelAbility = channelAbility;
    }

    /**
     * @return 获取设备类型
     */
    public Integer getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(Integer deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    /**
     * The null check is required, because comparing a null Integer with an int would unbox it and
     * throw.
     */
    public boolean isXvrDevice() {
        return deviceCategory != null && (deviceCategory == 5 || deviceCategory == 11);
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    /**
     * Clears only the cached DeviceAbility, so the next getDeviceAbility call rebuilds it from the
     * current cid and transparentBasedata.
     */
    public void resetAbilityInfo() {
        deviceAbility = null;
    }

    /**
     * Delegates to PersistentModel and returns its result unchanged.
     */
    @Override
    public boolean save() {
        return super.save();
    }

    @Override
    public boolean delete() {
        return super.delete();
    }

    public void updateDeviceServiceAttachmentInfo() {

    }

    /**
     * 0 because the parcel holds only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceName);
        out.writeString(username);
        out.writeString(ip);
        out.writeInt(port);
        out.writeString(cid);
        out.writeString(type);
        out.writeString(authCode);
        out.writeString(defaultOutAuthCode);
        out.writeString(url);
        out.writeInt(mode);
        out.writeString(coverPic);
        out.writeInt(cgiPort);
        out.writeString(mac);
        out.writeString(currentVersion);
        out.writeString(currentVersionReleaseTime);
        out.writeString(latestVersion);
        out.writeString(latestVersionReleaseTime);
        out.writeString(deviceType);
        out.writeInt(upgradeStatus);
        out.writeString(sdCardState);
        out.writeString(timeZone);
        out.writeInt(tfCardId);
        out.writeInt(motionDetectionSensitivity);
    }

    /**
     * Android uses this to rebuild a Device or an array of Devices from a Parcel. It forwards to
     * the protected Parcel constructor.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Reads the 23 values in writeToParcel order. Fields outside that list keep their declared
     * defaults, so key and the three flag sets start at their initial values (null or 0) and the
     * lazy caches are empty.
     */
    protected Device(Parcel in) {
        deviceName = in.readString();
        username = in.readString();
        ip = in.readString();
        port = in.readInt();
        cid = in.readString();
        type = in.readString();
        authCode = in.readString();
        defaultOutAuthCode = in.readString();
        url = in.readString();
        mode = in.readInt();
        coverPic = in.readString();
        cgiPort = in.readInt();
        mac = in.readString();
        currentVersion = in.readString();
        currentVersionReleaseTime = in.readString();
        latestVersion = in.readString();
        latestVersionReleaseTime = in.readString();
        deviceType = in.readString();
        upgradeStatus = in.readInt();
        sdCardState = in.readString();
        timeZone = in.readString();
        tfCardId = in.readInt();
        motionDetectionSensitivity = in.readInt();
    }
}
