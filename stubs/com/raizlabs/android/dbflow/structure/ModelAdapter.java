// Stand-in for DBFlow's ModelAdapter: what a generated "<Model>_Table" class describes (table,
// queries, binding, cursor loading), and the save/insert/update/delete/exists/load it drives on
// Android's SQLite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<TModel> {

    /** What insert gives back when no row was written. */
    public static final long INSERT_FAILED = -1;

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    // ---- what the generated table class describes ----

    public abstract Class<TModel> getModelClass();

    /** The quoted table name, e.g. "`tb_device_2`". */
    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToInsertValues(ContentValues contentValues, TModel model);

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract TModel newInstance();

    public void bindToInsertStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    // ---- what it does ----

    public DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    /** Updates the row of the model's primary key when there is one, else inserts it. */
    public boolean save(TModel model) {
        return save(model, getWritableDatabase());
    }

    public boolean save(TModel model, DatabaseWrapper wrapper) {
        boolean saved = exists(model, wrapper) && update(model, wrapper);
        if (!saved) {
            saved = insert(model, wrapper) > INSERT_FAILED;
        }
        return saved;
    }

    /** The new row id, or INSERT_FAILED. */
    public long insert(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model);
            // Unlike DBFlow, this stub neither writes the new row id back into the model's
            // auto-increment field nor saves foreign keys first, and it sends no model-change
            // notification.
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public boolean update(TModel model) {
        return update(model, getWritableDatabase());
    }

    public boolean update(TModel model, DatabaseWrapper wrapper) {
        return change(model, wrapper, true);
    }

    public boolean delete(TModel model) {
        return delete(model, getWritableDatabase());
    }

    public boolean delete(TModel model, DatabaseWrapper wrapper) {
        return change(model, wrapper, false);
    }

    /** Runs the model's UPDATE (or else DELETE) statement; true when a row changed. */
    private boolean change(TModel model, DatabaseWrapper wrapper, boolean update) {
        DatabaseStatement statement = wrapper.compileStatement(update ? getUpdateStatementQuery() : getDeleteStatementQuery());
        try {
            if (update) {
                bindToUpdateStatement(statement, model);
            } else {
                bindToDeleteStatement(statement, model);
            }
            // Unlike DBFlow, this stub sends no model-change notification here and does not save
            // foreign keys before an update. A delete also leaves the model's auto-increment id as
            // it was, where DBFlow resets it to 0.
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }
}
