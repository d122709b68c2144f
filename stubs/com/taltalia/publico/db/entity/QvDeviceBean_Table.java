/*
 * Stand-in for the camera maker's SDK: its device table. Rows are kept in the SDK's preferences
 * (as JSON), keyed by umid and type; queries hand out copies, which update() writes back.
 */
package com.taltalia.publico.db.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.core.QvCore;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceBean_Table {

    private static final String PREFS = "qv_sdk_devices";
    private static final String KEY = "rows";
    private static List<QvDeviceBean> rows;

    private static synchronized List<QvDeviceBean> rows() {
        if (rows == null) {
            rows = new ArrayList<>();
            SharedPreferences sp = prefs();
            String json = sp == null ? null : sp.getString(KEY, null);
            if (json != null) {
                List<QvDeviceBean> stored = new Gson().fromJson(json, new TypeToken<List<QvDeviceBean>>() {
                }.getType());
                if (stored != null) {
                    rows.addAll(stored);
                }
            }
        }
        return rows;
    }

    private static SharedPreferences prefs() {
        Context context = QvCore.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void store() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY, new Gson().toJson(rows)).apply();
        }
    }

    private static int indexOf(String umid, int type) {
        List<QvDeviceBean> list = rows();
        for (int i = 0; i < list.size(); i++) {
            QvDeviceBean b = list.get(i);
            if (b.getType() == type && b.getUmid() != null && b.getUmid().equals(umid)) {
                return i;
            }
        }
        return -1;
    }

    /** The row of this device and type, or null. */
    public static synchronized QvDeviceBean query(String umid, int type) {
        int i = indexOf(umid, type);
        return i < 0 ? null : rows().get(i).copy();
    }

    /** The row of this device, whatever its type, or null. */
    public static synchronized QvDeviceBean query(QvDevice device) {
        if (device == null) {
            return null;
        }
        for (QvDeviceBean b : rows()) {
            if (b.getUmid() != null && b.getUmid().equals(device.getUmid())) {
                return b.copy();
            }
        }
        return null;
    }

    /** Every row of the given types (all rows when none are given). */
    public static synchronized List<QvDeviceBean> queryList(int... types) {
        List<QvDeviceBean> result = new ArrayList<>();
        for (QvDeviceBean b : rows()) {
            boolean match = types == null || types.length == 0;
            for (int t : types) {
                match |= b.getType() == t;
            }
            if (match) {
                result.add(b.copy());
            }
        }
        return result;
    }

    static synchronized boolean update(QvDeviceBean bean) {
        int i = indexOf(bean.getUmid(), bean.getType());
        if (i < 0) {
            return false;
        }
        rows().set(i, bean.copy());
        store();
        return true;
    }
}
