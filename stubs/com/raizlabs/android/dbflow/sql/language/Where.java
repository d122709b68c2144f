// Stand-in for DBFlow's Where: a statement with its WHERE conditions, and the calls that run it
// (queryList, querySingle, count, hasData, execute) on Android's SQLite with bound arguments.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<TModel> {

    private final BaseQueriable<TModel> head;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();

    Where(BaseQueriable<TModel> head, SQLOperator... conditions) {
        this.head = head;
        this.conditions.andAll(conditions);
    }

    private void appendWhere(QueryBuilder queryBuilder) {
        if (conditions.size() > 0) {
            queryBuilder.append(" WHERE ");
            conditions.appendConditionToQuery(queryBuilder);
        }
    }

    private QueryBuilder build() {
        QueryBuilder queryBuilder = new QueryBuilder();
        head.appendHead(queryBuilder);
        appendWhere(queryBuilder);
        return queryBuilder;
    }

    private DatabaseWrapper database() {
        return head.adapter().getWritableDatabase();
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        QueryBuilder queryBuilder = build();
        return wrapper.rawQuery(queryBuilder.getQuery(), queryBuilder.getStringArguments());
    }

    /** Every matching row as a new model, in a list the caller may change. */
    public List<TModel> queryList() {
        List<TModel> list = new ArrayList<>();
        ModelAdapter<TModel> adapter = head.adapter();
        try (FlowCursor cursor = query(adapter.getWritableDatabase())) {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** The first matching row, or null. */
    public TModel querySingle() {
        ModelAdapter<TModel> adapter = head.adapter();
        // Runs the statement with no LIMIT and reads only the first row; DBFlow's Where adds LIMIT
        // 1 before a single query.
        try (FlowCursor cursor = query(adapter.getWritableDatabase())) {
            if (cursor.moveToFirst()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                return model;
            }
        }
        return null;
    }

    /** The number of matching rows. */
    public long count(DatabaseWrapper wrapper) {
        QueryBuilder queryBuilder = new QueryBuilder("SELECT COUNT(*) FROM ").append(head.tableName());
        appendWhere(queryBuilder);
        DatabaseStatement statement = wrapper.compileStatement(queryBuilder.getQuery());
        try {
            BaseQueriable.bind(statement, queryBuilder.getArguments());
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs an UPDATE and gives the number of rows changed (a SELECT changes none). */
    public long executeUpdateDelete() {
        return executeUpdateDelete(database());
    }

    public long executeUpdateDelete(DatabaseWrapper wrapper) {
        if (head.kind() == BaseQueriable.Kind.SELECT || head.kind() == BaseQueriable.Kind.COUNT) {
            query(wrapper).close();
            return 0;
        }
        return BaseQueriable.executeUpdateDelete(wrapper, build());
    }

    public void execute() {
        executeUpdateDelete();
    }
}
