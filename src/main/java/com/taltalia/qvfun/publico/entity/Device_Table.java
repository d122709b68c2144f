package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import b.f.a.a.e.e.m;
import b.f.a.a.e.e.o;
import b.f.a.a.e.e.u.a_2;
import b.f.a.a.e.e.u.b_2;
import b.f.a.a.f.g;
import b.f.a.a.f.l.i;
import b.f.a.a.f.l.j;

import com.raizlabs.android.dbflow.config.c_2;

/**
 * Maps Device onto the `tb_device_2` table. Each column is described in several places that must
 * agree: its field, ALL_COLUMN_PROPERTIES, getProperty, the three bind methods, loadFromCursor and
 * the four query strings.
 */
public final class Device_Table extends g<Device> {
    public static final b_2<String> cid = new b_2<>((Class<?>) Device.class, "cid");
    public static final b_2<String> authCode = new b_2<>((Class<?>) Device.class, "authCode");
    public static final b_2<String> unlockPassword = new b_2<>((Class<?>) Device.class, "unlockPassword");
    public static final b_2<String> permission = new b_2<>((Class<?>) Device.class, "permission");
    public static final b_2<String> defaultOutAuthCode = new b_2<>((Class<?>) Device.class, "defaultOutAuthCode");
    public static final b_2<String> transparentBasedata = new b_2<>((Class<?>) Device.class, "transparentBasedata");
    public static final b_2<Integer> deviceModel = new b_2<>((Class<?>) Device.class, "deviceModel");
    public static final b_2<Long> alarmState = new b_2<>((Class<?>) Device.class, "alarmState");
    public static final b_2<String> channelsInfo = new b_2<>((Class<?>) Device.class, "channelsInfo");
    public static final b_2<Long> deviceSwitchState = new b_2<>((Class<?>) Device.class, "deviceSwitchState");
    public static final b_2<Long> deviceConfigState = new b_2<>((Class<?>) Device.class, "deviceConfigState");
    public static final b_2<Long> devicePropertyStatus = new b_2<>((Class<?>) Device.class, "devicePropertyStatus");
    public static final b_2<String> screenInfo = new b_2<>((Class<?>) Device.class, "screenInfo");
    public static final b_2<String> screenPlaybackInfo = new b_2<>((Class<?>) Device.class, "screenPlaybackInfo");
    public static final b_2<String> accountId = new b_2<>((Class<?>) Device.class, "accountId");
    public static final b_2<String> memoName = new b_2<>((Class<?>) Device.class, "memoName");
    public static final b_2<String> weekdays = new b_2<>((Class<?>) Device.class, "weekdays");
    public static final b_2<String> periods = new b_2<>((Class<?>) Device.class, "periods");
    public static final b_2<Integer> addType = new b_2<>((Class<?>) Device.class, "addType");
    public static final b_2<String> userId = new b_2<>((Class<?>) Device.class, "userId");
    public static final b_2<String> deviceType = new b_2<>((Class<?>) Device.class, "deviceType");
    public static final b_2<Integer> deviceCategory = new b_2<>((Class<?>) Device.class, "deviceCategory");
    public static final b_2<String> attachmentShowInfo = new b_2<>((Class<?>) Device.class, "attachmentShowInfo");
    public static final b_2<String> username = new b_2<>((Class<?>) Device.class, "username");
    public static final b_2<String> channelAbility = new b_2<>((Class<?>) Device.class, "channelAbility");
    public static final b_2<Boolean> isBindToServer = new b_2<>((Class<?>) Device.class, "isBindToServer");
    public static final b_2<String> key = new b_2<>((Class<?>) Device.class, "key");
    public static final b_2<String> deviceName = new b_2<>((Class<?>) Device.class, "deviceName");
    /**
     * The order here is key, deviceName, then the rest. It follows the SQL column lists rather
     * than the declaration order of the fields above, so keep it in step with the queries when
     * adding a column.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {key, deviceName, cid, authCode, unlockPassword, permission, defaultOutAuthCode, transparentBasedata, deviceModel, alarmState, channelsInfo, deviceSwitchState, deviceConfigState, devicePropertyStatus, screenInfo, screenPlaybackInfo, accountId, memoName, weekdays, periods, addType, userId, deviceType, deviceCategory, attachmentShowInfo, username, channelAbility, isBindToServer};

    public Device_Table(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final b_2 getProperty(String columnName) {
        // Normalizes the name to its backtick-quoted form before matching
        switch (b.f.a.a.e.c_2.c(columnName)) {
            case "`key`":
                return key;
            case "`deviceName`":
                return deviceName;
            case "`cid`":
                return cid;
            case "`authCode`":
                return authCode;
            case "`unlockPassword`":
                return unlockPassword;
            case "`permission`":
                return permission;
            case "`defaultOutAuthCode`":
                return defaultOutAuthCode;
            case "`transparentBasedata`":
                return transparentBasedata;
            case "`deviceModel`":
                return deviceModel;
            case "`alarmState`":
                return alarmState;
            case "`channelsInfo`":
                return channelsInfo;
            case "`deviceSwitchState`":
                return deviceSwitchState;
            case "`deviceConfigState`":
                return deviceConfigState;
            case "`devicePropertyStatus`":
                return devicePropertyStatus;
            case "`screenInfo`":
                return screenInfo;
            case "`screenPlaybackInfo`":
                return screenPlaybackInfo;
            case "`accountId`":
                return accountId;
            case "`memoName`":
                return memoName;
            case "`weekdays`":
                return weekdays;
            case "`periods`":
                return periods;
            case "`addType`":
                return addType;
            case "`userId`":
                return userId;
            case "`deviceType`":
                return deviceType;
            case "`deviceCategory`":
                return deviceCategory;
            case "`attachmentShowInfo`":
                return attachmentShowInfo;
            case "`username`":
                return username;
            case "`channelAbility`":
                return channelAbility;
            case "`isBindToServer`":
                return isBindToServer;
            default:
                // An unknown name throws instead of returning null, so a column name from another
                // table fails at the call.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(b.f.a.a.f.l.g statement, Device device) {
        // Delete matches only on the primary key, so the single slot is 1, as in
        // getDeleteStatementQuery.
        statement.b(1, device.getKey());
    }

    @Override
    public final void bindToInsertStatement(b.f.a.a.f.l.g statement, Device device, int i) {
        // Slots run from i+1 to i+28 in exactly the column order of getCompiledStatementQuery, and
        // i shifts them all. With i = 0, key lands in slot 1 and isBindToServer in slot 28.
        // Reordering one line without the query writes values into the wrong columns without any
        // error.
        statement.b(i + 1, device.getKey());
        statement.b(i + 2, device.getDeviceName());
        statement.b(i + 3, device.getCid());
        statement.b(i + 4, device.getAuthCode());
        statement.b(i + 5, device.getUnlockPassword());
        statement.b(i + 6, device.getPermission());
        statement.b(i + 7, device.getDefaultOutAuthCode());
        statement.b(i + 8, device.getTransparentBasedata());
        statement.a(i + 9, device.getDeviceModel());
        statement.a(i + 10, device.getAlarmState());
        statement.b(i + 11, device.getChannelsInfo());
        statement.a(i + 12, device.getDeviceSwitchState());
        statement.a(i + 13, device.getDeviceConfigState());
        statement.a(i + 14, device.getDevicePropertyStatus());
        statement.b(i + 15, device.getScreenInfo());
        statement.b(i + 16, device.getScreenPlaybackInfo());
        statement.b(i + 17, device.getAccountId());
        statement.b(i + 18, device.getMemoName());
        statement.b(i + 19, device.getWeekdays());
        statement.b(i + 20, device.getPeriods());
        statement.a(i + 21, device.getAddType());
        statement.b(i + 22, device.getUserId());
        statement.b(i + 23, device.getDeviceType());
        statement.a(i + 24, device.getDeviceCategory());
        statement.b(i + 25, device.getAttachmentShowInfo());
        statement.b(i + 26, device.getUsername());
        statement.b(i + 27, device.getChannelAbility());
        // The boolean is stored as INTEGER 1 or 0, matching the column type in getCreationQuery.
        statement.a(i + 28, device.isBindToServer() ? 1L : 0L);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Device device) {
        // Keys keep the backtick quoting used in the query strings and in getProperty.
        contentValues.put("`key`", device.getKey());
        contentValues.put("`deviceName`", device.getDeviceName());
        contentValues.put("`cid`", device.getCid());
        contentValues.put("`authCode`", device.getAuthCode());
        contentValues.put("`unlockPassword`", device.getUnlockPassword());
        contentValues.put("`permission`", device.getPermission());
        contentValues.put("`defaultOutAuthCode`", device.getDefaultOutAuthCode());
        contentValues.put("`transparentBasedata`", device.getTransparentBasedata());
        contentValues.put("`deviceModel`", Integer.valueOf(device.getDeviceModel()));
        contentValues.put("`alarmState`", Long.valueOf(device.getAlarmState()));
        contentValues.put("`channelsInfo`", device.getChannelsInfo());
        contentValues.put("`deviceSwitchState`", device.getDeviceSwitchState());
        contentValues.put("`deviceConfigState`", Long.valueOf(device.getDeviceConfigState()));
        contentValues.put("`devicePropertyStatus`", device.getDevicePropertyStatus());
        contentValues.put("`screenInfo`", device.getScreenInfo());
        contentValues.put("`screenPlaybackInfo`", device.getScreenPlaybackInfo());
        contentValues.put("`accountId`", device.getAccountId());
        contentValues.put("`memoName`", device.getMemoName());
        contentValues.put("`weekdays`", device.getWeekdays());
        contentValues.put("`periods`", device.getPeriods());
        contentValues.put("`addType`", Integer.valueOf(device.getAddType()));
        contentValues.put("`userId`", device.getUserId());
        contentValues.put("`deviceType`", device.getDeviceType());
        contentValues.put("`deviceCategory`", device.getDeviceCategory());
        contentValues.put("`attachmentShowInfo`", device.getAttachmentShowInfo());
        contentValues.put("`username`", device.getUsername());
        contentValues.put("`channelAbility`", device.getChannelAbility());
        // The same 1/0 encoding as the compiled statements, so rows written either way read back
        // alike.
        contentValues.put("`isBindToServer`", Integer.valueOf(device.isBindToServer() ? 1 : 0));
    }

    @Override
    public final void bindToUpdateStatement(b.f.a.a.f.l.g statement, Device device) {
        statement.b(1, device.getKey());
        statement.b(2, device.getDeviceName());
        statement.b(3, device.getCid());
        statement.b(4, device.getAuthCode());
        statement.b(5, device.getUnlockPassword());
        statement.b(6, device.getPermission());
        statement.b(7, device.getDefaultOutAuthCode());
        statement.b(8, device.getTransparentBasedata());
        statement.a(9, device.getDeviceModel());
        statement.a(10, device.getAlarmState());
        statement.b(11, device.getChannelsInfo());
        statement.a(12, device.getDeviceSwitchState());
        statement.a(13, device.getDeviceConfigState());
        statement.a(14, device.getDevicePropertyStatus());
        statement.b(15, device.getScreenInfo());
        statement.b(16, device.getScreenPlaybackInfo());
        statement.b(17, device.getAccountId());
        statement.b(18, device.getMemoName());
        statement.b(19, device.getWeekdays());
        statement.b(20, device.getPeriods());
        statement.a(21, device.getAddType());
        statement.b(22, device.getUserId());
        statement.b(23, device.getDeviceType());
        statement.a(24, device.getDeviceCategory());
        statement.b(25, device.getAttachmentShowInfo());
        statement.b(26, device.getUsername());
        statement.b(27, device.getChannelAbility());
        statement.a(28, device.isBindToServer() ? 1L : 0L);
        // The key is bound a second time for the WHERE clause. Slots 1–28 follow the SET list and
        // slot 29 is the trailing `key`=?. Both slots read the same getter, so an update never
        // moves a row to a new key; it only rewrites the row already stored under that key.
        statement.b(29, device.getKey());
    }

    @Override
    public final boolean exists(Device device, i wrapper) {
        // Builds a query on Device filtered by the key clause and runs it through the given
        // wrapper.
        return o.b().a(Device.class).a(getPrimaryConditionClause(device)).c(wrapper);
    }

    @Override
    public final m getPrimaryConditionClause(Device device) {
        m clause = m.j();
        // `key` is the only primary key column, so the clause holds one condition. exists() uses
        // this clause, and the delete and update statements match rows by the same key.
        clause.a(key.a(device.getKey()));
        return clause;
    }

    @Override
    public final void loadFromCursor(j cursor, Device device) {
        device.setKey(cursor.d("key"));
        device.setDeviceName(cursor.d("deviceName"));
        device.setCid(cursor.d("cid"));
        device.setAuthCode(cursor.d("authCode"));
        device.setUnlockPassword(cursor.d("unlockPassword"));
        device.setPermission(cursor.d("permission"));
        device.setDefaultOutAuthCode(cursor.d("defaultOutAuthCode"));
        device.setTransparentBasedata(cursor.d("transparentBasedata"));
        device.setDeviceModel(cursor.b("deviceModel"));
        device.setAlarmState(cursor.c("alarmState"));
        device.setChannelsInfo(cursor.d("channelsInfo"));
        // deviceSwitchState, devicePropertyStatus and deviceCategory are read with an explicit
        // null fallback, unlike the plain readers used for deviceModel, alarmState and addType.
        // bindToInsertValues likewise passes these three without boxing them.
        device.setDeviceSwitchState(cursor.a("deviceSwitchState", (Long) null));
        device.setDeviceConfigState(cursor.c("deviceConfigState"));
        device.setDevicePropertyStatus(cursor.a("devicePropertyStatus", (Long) null));
        device.setScreenInfo(cursor.d("screenInfo"));
        device.setScreenPlaybackInfo(cursor.d("screenPlaybackInfo"));
        device.setAccountId(cursor.d("accountId"));
        device.setMemoName(cursor.d("memoName"));
        device.setWeekdays(cursor.d("weekdays"));
        device.setPeriods(cursor.d("periods"));
        device.setAddType(cursor.b("addType"));
        device.setUserId(cursor.d("userId"));
        device.setDeviceType(cursor.d("deviceType"));
        device.setDeviceCategory(cursor.a("deviceCategory", (Integer) null));
        device.setAttachmentShowInfo(cursor.d("attachmentShowInfo"));
        device.setUsername(cursor.d("username"));
        device.setChannelAbility(cursor.d("channelAbility"));
        int columnIndex = cursor.getColumnIndex("isBindToServer");
        // A cursor that lacks the column (index -1) or holds NULL leaves the flag false, so a row
        // read through a narrower projection still loads.
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            device.setBindToServer(false);
        } else {
            device.setBindToServer(cursor.a(columnIndex));
        }
    }

    @Override
    public final Device newInstance() {
        return new Device();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_device_2`(`key`,`deviceName`,`cid`,`authCode`,`unlockPassword`,`permission`,`defaultOutAuthCode`,`transparentBasedata`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,`deviceConfigState`,`devicePropertyStatus`,`screenInfo`,`screenPlaybackInfo`,`accountId`,`memoName`,`weekdays`,`periods`,`addType`,`userId`,`deviceType`,`deviceCategory`,`attachmentShowInfo`,`username`,`channelAbility`,`isBindToServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an already created table untouched, so changing this string alone
        // does not add columns to an existing database.
        return "CREATE TABLE IF NOT EXISTS `tb_device_2`(`key` TEXT, `deviceName` TEXT, `cid` TEXT, `authCode` TEXT, `unlockPassword` TEXT, `permission` TEXT, `defaultOutAuthCode` TEXT, `transparentBasedata` TEXT, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, `deviceSwitchState` INTEGER, `deviceConfigState` INTEGER, `devicePropertyStatus` INTEGER, `screenInfo` TEXT, `screenPlaybackInfo` TEXT, `accountId` TEXT, `memoName` TEXT, `weekdays` TEXT, `periods` TEXT, `addType` INTEGER, `userId` TEXT, `deviceType` TEXT, `deviceCategory` INTEGER, `attachmentShowInfo` TEXT, `username` TEXT, `channelAbility` TEXT, `isBindToServer` INTEGER, PRIMARY KEY(`key`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_device_2` WHERE `key`=?";
    }

    @Override
    public final String getTableName() {
        return "`tb_device_2`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_device_2` SET `key`=?,`deviceName`=?,`cid`=?,`authCode`=?,`unlockPassword`=?,`permission`=?,`defaultOutAuthCode`=?,`transparentBasedata`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,`deviceSwitchState`=?,`deviceConfigState`=?,`devicePropertyStatus`=?,`screenInfo`=?,`screenPlaybackInfo`=?,`accountId`=?,`memoName`=?,`weekdays`=?,`periods`=?,`addType`=?,`userId`=?,`deviceType`=?,`deviceCategory`=?,`attachmentShowInfo`=?,`username`=?,`channelAbility`=?,`isBindToServer`=? WHERE `key`=?";
    }
}
