// Stand-in for DBFlow's DatabaseDefinition: one Android SQLiteOpenHelper and the table adapters
// registered on it. Tables are created when their adapter is first registered.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public class DatabaseDefinition {

    /**
     * The version is fixed at 1 in this stub; DBFlow takes it from the version on the database's
     * annotation.
     */
    public static final int DATABASE_VERSION = 1;

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
    private AndroidDatabase wrapper;

    public DatabaseDefinition(Context context, String databaseName) {
        this.helper = new SQLiteOpenHelper(context, databaseName + ".db", null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created as their adapters register
            }

            // Does nothing on a version change here; DBFlow runs its registered migrations on
            // upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (wrapper == null || wrapper.getDatabase() != db) {
            wrapper = new AndroidDatabase(db);
        }
        return wrapper;
    }

    public synchronized ModelAdapter<?> getModelAdapterForTable(Class<?> table) {
        return adapters.get(table);
    }

    synchronized void addModelAdapter(Class<?> table, ModelAdapter<?> adapter) {
        getWritableDatabase().execSQL(adapter.getCreationQuery());
        adapters.put(table, adapter);
    }

    synchronized void putModelAdapter(Class<?> table, ModelAdapter<?> adapter) {
        adapters.put(table, adapter);
    }

    public synchronized void close() {
        helper.close();
        wrapper = null;
        adapters.clear();
    }
}
