// Stand-in for DBFlow's FlowManager (com.raizlabs.android.dbflow, not served on Maven Central):
// one SQLite database of Android's own; each table is the "<Model>_Table" adapter beside its
// model, found by that name on first use (where DBFlow's annotation processor would list it).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.lang.reflect.Constructor;

public final class FlowManager {

    /** Name of the one database file that holds every table. */
    public static final String DATABASE_NAME = "AppDatabase";

    private static Context context;
    private static DatabaseDefinition database;

    private FlowManager() {
    }

    /** Opens (or creates) the database in the application's database folder. */
    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        if (database == null) {
            database = new DatabaseDefinition(context, DATABASE_NAME);
        }
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("You must provide a valid FlowConfig instance. We recommend calling init() in your application class.");
        }
        return context;
    }

    /** Closes the database and forgets every adapter (a later init opens it again). */
    public static synchronized void destroy() {
        if (database != null) {
            database.close();
            database = null;
        }
        context = null;
    }

    /**
     * The adapter of a model class: the class "<Model>_Table" of the model or of its nearest
     * superclass that has one. The first call creates the table.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        if (database == null) {
            getContext();
        }
        ModelAdapter<?> adapter = database.getModelAdapterForTable(modelClass);
        if (adapter != null) {
            return (ModelAdapter<T>) adapter;
        }
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> tableClass;
            try {
                tableClass = Class.forName(c.getName() + "_Table", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (c != modelClass) {
                adapter = database.getModelAdapterForTable(c);
            }
            if (adapter == null) {
                try {
                    Constructor<?> constructor = tableClass.getConstructor(DatabaseDefinition.class);
                    adapter = (ModelAdapter<?>) constructor.newInstance(database);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create the table adapter " + tableClass.getName(), e);
                }
                database.addModelAdapter(c, adapter);
            }
            if (c != modelClass) {
                database.putModelAdapter(modelClass, adapter);
            }
            return (ModelAdapter<T>) adapter;
        }
        // Thrown as IllegalArgumentException in this stub; DBFlow throws its own
        // InvalidDBConfiguration when a model has no registered database.
        throw new IllegalArgumentException("Model object: " + modelClass.getName()
                + " is not registered with a Database. Did you forget an annotation?");
    }
}
