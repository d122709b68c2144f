// Stand-in for DBFlow's BaseQueriable: the head of a statement (SELECT ... FROM, UPDATE ... SET)
// on one model's table, run on Android's SQLite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public abstract class BaseQueriable<TModel> {

    enum Kind { SELECT, COUNT, UPDATE }

    private final Class<TModel> table;

    BaseQueriable(Class<TModel> table) {
        this.table = table;
    }

    abstract Kind kind();

    /** Writes the statement up to (not including) its WHERE clause. */
    abstract void appendHead(QueryBuilder queryBuilder);

    ModelAdapter<TModel> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    String tableName() {
        return adapter().getTableName();
    }

    /**
     * Binds each argument at index i + 1, as SQLite numbers placeholders from 1; DBFlow's own
     * operators write values into the SQL text instead of binding them.
     */
    static void bind(DatabaseStatement statement, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            int index = i + 1;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Number) {
                statement.bindNumberOrNull(index, (Number) value);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, value.toString());
            }
        }
    }

    static long executeUpdateDelete(DatabaseWrapper wrapper, QueryBuilder queryBuilder) {
        DatabaseStatement statement = wrapper.compileStatement(queryBuilder.getQuery());
        try {
            bind(statement, queryBuilder.getArguments());
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
