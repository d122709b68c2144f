/*
 * Maps Device objects to and from the SQLite table `tb_device_2` as a DBFlow ModelAdapter. The
 * static Property fields name each column for building queries. The bind methods fill the numbered
 * placeholders of the INSERT, UPDATE and DELETE strings returned further down, so binding order
 * and placeholder order must stay in step. loadFromCursor rebuilds a Device from a result row by
 * column name. The `key` column is the primary key and is what the delete statement, the update's
 * WHERE, exists and getPrimaryConditionClause match on.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * Keeps no fields of its own besides the static column descriptors, so every instance describes
 * the same table; per-database state lives in the superclass built from the DatabaseDefinition.
 */
public final class Device_Table extends ModelAdapter<Device> {
    /**
     * Each Property ties a column name to Device and its Java type, so callers can write typed
     * conditions such as key.eq(value); the declaration order here differs from the column order
     * used by the SQL strings.
     */
    public static final Property<String> cid = new Property<>(Device.class, "cid");
    public static final Property<String> authCode = new Property<>(Device.class, "authCode");
    public static final Property<String> unlockPassword = new Property<>(Device.class, "unlockPassword");
    public static final Property<String> permission = new Property<>(Device.class, "permission");
    public static final Property<String> defaultOutAuthCode = new Property<>(Device.class, "defaultOutAuthCode");
    public static final Property<String> transparentBasedata = new Property<>(Device.class, "transparentBasedata");
    public static final Property<Integer> deviceModel = new Property<>(Device.class, "deviceModel");
    public static final Property<Long> alarmState = new Property<>(Device.class, "alarmState");
    public static final Property<String> channelsInfo = new Property<>(Device.class, "channelsInfo");
    public static final Property<Long> deviceSwitchState = new Property<>(Device.class, "deviceSwitchState");
    public static final Property<Long> deviceConfigState = new Property<>(Device.class, "deviceConfigState");
    public static final Property<Long> devicePropertyStatus = new Property<>(Device.class, "devicePropertyStatus");
    public static final Property<String> screenInfo = new Property<>(Device.class, "screenInfo");
    public static final Property<String> screenPlaybackInfo = new Property<>(Device.class, "screenPlaybackInfo");
    public static final Property<String> accountId = new Property<>(Device.class, "accountId");
    public static final Property<String> memoName = new Property<>(Device.class, "memoName");
    public static final Property<String> weekdays = new Property<>(Device.class, "weekdays");
    public static final Property<String> periods = new Property<>(Device.class, "periods");
    public static final Property<Integer> addType = new Property<>(Device.class, "addType");
    public static final Property<String> userId = new Property<>(Device.class, "userId");
    public static final Property<String> deviceType = new Property<>(Device.class, "deviceType");
    public static final Property<Integer> deviceCategory = new Property<>(Device.class, "deviceCategory");
    public static final Property<String> attachmentShowInfo = new Property<>(Device.class, "attachmentShowInfo");
    public static final Property<String> username = new Property<>(Device.class, "username");
    public static final Property<String> channelAbility = new Property<>(Device.class, "channelAbility");
    public static final Property<Boolean> isBindToServer = new Property<>(Device.class, "isBindToServer");
    public static final Property<String> key = new Property<>(Device.class, "key");
    public static final Property<String> deviceName = new Property<>(Device.class, "deviceName");
    /**
     * The 28 entries follow the column order of the INSERT and CREATE strings, key first and
     * isBindToServer last; adding a column means adding it here, in getProperty, in every bind
     * method, in loadFromCursor and in all the SQL strings in the same position.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {key, deviceName, cid, authCode, unlockPassword, permission, defaultOutAuthCode, transparentBasedata, deviceModel, alarmState, channelsInfo, deviceSwitchState, deviceConfigState, devicePropertyStatus, screenInfo, screenPlaybackInfo, accountId, memoName, weekdays, periods, addType, userId, deviceType, deviceCategory, attachmentShowInfo, username, channelAbility, isBindToServer};

    /**
     * Hands the database definition straight to ModelAdapter, which uses it to reach the database
     * this table belongs to.
     */
    public Device_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array itself rather than a copy.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Normalizes the name to its backtick-quoted form before matching
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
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
                // Matching uses String equality, so case must agree exactly: "DeviceName" is not
                // found and ends here with an IllegalArgumentException.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Device device) {
        // Binds only the primary key to position 1, the single placeholder in
        // getDeleteStatementQuery.
        statement.bindStringOrNull(1, device.getKey());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Device device, int i) {
        statement.bindStringOrNull(i + 1, device.getKey());
        statement.bindStringOrNull(i + 2, device.getDeviceName());
        statement.bindStringOrNull(i + 3, device.getCid());
        statement.bindStringOrNull(i + 4, device.getAuthCode());
        statement.bindStringOrNull(i + 5, device.getUnlockPassword());
        statement.bindStringOrNull(i + 6, device.getPermission());
        statement.bindStringOrNull(i + 7, device.getDefaultOutAuthCode());
        statement.bindStringOrNull(i + 8, device.getTransparentBasedata());
        // Primitive values go through bindLong, while deviceSwitchState, devicePropertyStatus and
        // deviceCategory use bindNumberOrNull so a null Number is stored as SQL NULL instead of a
        // number.
        statement.bindLong(i + 9, device.getDeviceModel());
        statement.bindLong(i + 10, device.getAlarmState());
        statement.bindStringOrNull(i + 11, device.getChannelsInfo());
        statement.bindNumberOrNull(i + 12, device.getDeviceSwitchState());
        statement.bindLong(i + 13, device.getDeviceConfigState());
        statement.bindNumberOrNull(i + 14, device.getDevicePropertyStatus());
        statement.bindStringOrNull(i + 15, device.getScreenInfo());
        statement.bindStringOrNull(i + 16, device.getScreenPlaybackInfo());
        statement.bindStringOrNull(i + 17, device.getAccountId());
        statement.bindStringOrNull(i + 18, device.getMemoName());
        statement.bindStringOrNull(i + 19, device.getWeekdays());
        statement.bindStringOrNull(i + 20, device.getPeriods());
        statement.bindLong(i + 21, device.getAddType());
        statement.bindStringOrNull(i + 22, device.getUserId());
        statement.bindStringOrNull(i + 23, device.getDeviceType());
        statement.bindNumberOrNull(i + 24, device.getDeviceCategory());
        statement.bindStringOrNull(i + 25, device.getAttachmentShowInfo());
        statement.bindStringOrNull(i + 26, device.getUsername());
        statement.bindStringOrNull(i + 27, device.getChannelAbility());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false in the
        // INTEGER column.
        statement.bindLong(i + 28, device.isBindToServer() ? 1L : 0L);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Device device) {
        contentValues.put("`key`", device.getKey());
        contentValues.put("`deviceName`", device.getDeviceName());
        contentValues.put("`cid`", device.getCid());
        contentValues.put("`authCode`", device.getAuthCode());
        contentValues.put("`unlockPassword`", device.getUnlockPassword());
        contentValues.put("`permission`", device.getPermission());
        contentValues.put("`defaultOutAuthCode`", device.getDefaultOutAuthCode());
        contentValues.put("`transparentBasedata`", device.getTransparentBasedata());
        // Primitive getters are boxed explicitly because ContentValues only accepts object values;
        // the three nullable numeric getters are put as they are, so a null becomes a null entry.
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
        // Uses the same 1/0 encoding as the statement binders, so a row written through either
        // path compares equal on isBindToServer.
        contentValues.put("`isBindToServer`", Integer.valueOf(device.isBindToServer() ? 1 : 0));
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Device device) {
        statement.bindStringOrNull(1, device.getKey());
        statement.bindStringOrNull(2, device.getDeviceName());
        statement.bindStringOrNull(3, device.getCid());
        statement.bindStringOrNull(4, device.getAuthCode());
        statement.bindStringOrNull(5, device.getUnlockPassword());
        statement.bindStringOrNull(6, device.getPermission());
        statement.bindStringOrNull(7, device.getDefaultOutAuthCode());
        statement.bindStringOrNull(8, device.getTransparentBasedata());
        statement.bindLong(9, device.getDeviceModel());
        statement.bindLong(10, device.getAlarmState());
        statement.bindStringOrNull(11, device.getChannelsInfo());
        statement.bindNumberOrNull(12, device.getDeviceSwitchState());
        statement.bindLong(13, device.getDeviceConfigState());
        statement.bindNumberOrNull(14, device.getDevicePropertyStatus());
        statement.bindStringOrNull(15, device.getScreenInfo());
        statement.bindStringOrNull(16, device.getScreenPlaybackInfo());
        statement.bindStringOrNull(17, device.getAccountId());
        statement.bindStringOrNull(18, device.getMemoName());
        statement.bindStringOrNull(19, device.getWeekdays());
        statement.bindStringOrNull(20, device.getPeriods());
        statement.bindLong(21, device.getAddType());
        statement.bindStringOrNull(22, device.getUserId());
        statement.bindStringOrNull(23, device.getDeviceType());
        statement.bindNumberOrNull(24, device.getDeviceCategory());
        statement.bindStringOrNull(25, device.getAttachmentShowInfo());
        statement.bindStringOrNull(26, device.getUsername());
        statement.bindStringOrNull(27, device.getChannelAbility());
        statement.bindLong(28, device.isBindToServer() ? 1L : 0L);
        // The key is bound a second time for the WHERE, so the row matched is the one whose key
        // equals the model's current key; SET `key`=? then writes that same value back, and the
        // update never moves a row to a different key.
        statement.bindStringOrNull(29, device.getKey());
    }

    @Override
    public final boolean exists(Device device, DatabaseWrapper wrapper) {
        // Builds a SELECT COUNT over the table filtered by the primary-key clause and asks whether
        // the query yields data, so the check costs one query per call and matches on `key` alone.
        return SQLite.selectCountOf().from(Device.class).where(getPrimaryConditionClause(device)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Device device) {
        // Builds a clause holding a single `key` = value condition; exists relies on it, and any
        // other primary-key lookup built from it shares the same rule.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(key.eq(device.getKey()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Device device) {
        // Reads every column by name, so the cursor may list columns in any order; a string column
        // that is absent or NULL gives null, and an int or long column read without an explicit
        // default gives 0.
        device.setKey(cursor.getStringOrDefault("key"));
        device.setDeviceName(cursor.getStringOrDefault("deviceName"));
        device.setCid(cursor.getStringOrDefault("cid"));
        device.setAuthCode(cursor.getStringOrDefault("authCode"));
        device.setUnlockPassword(cursor.getStringOrDefault("unlockPassword"));
        device.setPermission(cursor.getStringOrDefault("permission"));
        device.setDefaultOutAuthCode(cursor.getStringOrDefault("defaultOutAuthCode"));
        device.setTransparentBasedata(cursor.getStringOrDefault("transparentBasedata"));
        device.setDeviceModel(cursor.getIntOrDefault("deviceModel"));
        device.setAlarmState(cursor.getLongOrDefault("alarmState"));
        device.setChannelsInfo(cursor.getStringOrDefault("channelsInfo"));
        // These three reads pass null as the default, so a NULL column yields a null field rather
        // than 0, matching the bindNumberOrNull writes above and keeping null intact across a save
        // and a load.
        device.setDeviceSwitchState(cursor.getLongOrDefault("deviceSwitchState", null));
        device.setDeviceConfigState(cursor.getLongOrDefault("deviceConfigState"));
        device.setDevicePropertyStatus(cursor.getLongOrDefault("devicePropertyStatus", null));
        device.setScreenInfo(cursor.getStringOrDefault("screenInfo"));
        device.setScreenPlaybackInfo(cursor.getStringOrDefault("screenPlaybackInfo"));
        device.setAccountId(cursor.getStringOrDefault("accountId"));
        device.setMemoName(cursor.getStringOrDefault("memoName"));
        device.setWeekdays(cursor.getStringOrDefault("weekdays"));
        device.setPeriods(cursor.getStringOrDefault("periods"));
        device.setAddType(cursor.getIntOrDefault("addType"));
        device.setUserId(cursor.getStringOrDefault("userId"));
        device.setDeviceType(cursor.getStringOrDefault("deviceType"));
        device.setDeviceCategory(cursor.getIntOrDefault("deviceCategory", null));
        device.setAttachmentShowInfo(cursor.getStringOrDefault("attachmentShowInfo"));
        device.setUsername(cursor.getStringOrDefault("username"));
        device.setChannelAbility(cursor.getStringOrDefault("channelAbility"));
        // The flag is read by hand because it needs a boolean; getColumnIndex returns -1 when the
        // cursor was built without this column.
        int columnIndex = cursor.getColumnIndex("isBindToServer");
        // Both an absent column and a stored NULL map to false, so a partial projection leaves the
        // flag false rather than failing.
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            device.setBindToServer(false);
        } else {
            // Converts the stored integer written as 1 or 0 by the bind methods back into the
            // boolean.
            device.setBindToServer(cursor.getBoolean(columnIndex));
        }
    }

    @Override
    public final Device newInstance() {
        return new Device();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The column list and its 28 placeholders must keep the same order as
        // bindToInsertStatement, since values are matched to columns purely by position.
        return "INSERT INTO `tb_device_2`(`key`,`deviceName`,`cid`,`authCode`,`unlockPassword`,`permission`,`defaultOutAuthCode`,`transparentBasedata`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,`deviceConfigState`,`devicePropertyStatus`,`screenInfo`,`screenPlaybackInfo`,`accountId`,`memoName`,`weekdays`,`periods`,`addType`,`userId`,`deviceType`,`deviceCategory`,`attachmentShowInfo`,`username`,`channelAbility`,`isBindToServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Declares `key` as the only primary key with no NOT NULL constraints, stores booleans and
        // numbers as INTEGER, and uses IF NOT EXISTS so an existing table of this name is left as
        // it is, even if its columns differ.
        return "CREATE TABLE IF NOT EXISTS `tb_device_2`(`key` TEXT, `deviceName` TEXT, `cid` TEXT, `authCode` TEXT, `unlockPassword` TEXT, `permission` TEXT, `defaultOutAuthCode` TEXT, `transparentBasedata` TEXT, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, `deviceSwitchState` INTEGER, `deviceConfigState` INTEGER, `devicePropertyStatus` INTEGER, `screenInfo` TEXT, `screenPlaybackInfo` TEXT, `accountId` TEXT, `memoName` TEXT, `weekdays` TEXT, `periods` TEXT, `addType` INTEGER, `userId` TEXT, `deviceType` TEXT, `deviceCategory` INTEGER, `attachmentShowInfo` TEXT, `username` TEXT, `channelAbility` TEXT, `isBindToServer` INTEGER, PRIMARY KEY(`key`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Removes at most one row, the one whose primary key equals the value bound at position 1
        // by bindToDeleteStatement.
        return "DELETE FROM `tb_device_2` WHERE `key`=?";
    }

    @Override
    public final String getTableName() {
        // The name is returned already wrapped in backticks, the same form written into the SQL
        // strings of this class.
        return "`tb_device_2`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 29 placeholders: 28 for the SET list in insert column order and a final one for the
        // WHERE key, matching bindToUpdateStatement position by position.
        return "UPDATE `tb_device_2` SET `key`=?,`deviceName`=?,`cid`=?,`authCode`=?,`unlockPassword`=?,`permission`=?,`defaultOutAuthCode`=?,`transparentBasedata`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,`deviceSwitchState`=?,`deviceConfigState`=?,`devicePropertyStatus`=?,`screenInfo`=?,`screenPlaybackInfo`=?,`accountId`=?,`memoName`=?,`weekdays`=?,`periods`=?,`addType`=?,`userId`=?,`deviceType`=?,`deviceCategory`=?,`attachmentShowInfo`=?,`username`=?,`channelAbility`=?,`isBindToServer`=? WHERE `key`=?";
    }
}
