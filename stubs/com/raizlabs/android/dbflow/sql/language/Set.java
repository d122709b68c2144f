// Stand-in for DBFlow's Set: "UPDATE <table> SET `a`=?,..." ; where(...) narrows the rows.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * DBFlow's Set also has conditions(...); here they come only through Update.set.
 */
public class Set<TModel> extends BaseQueriable<TModel> {

    private final OperatorGroup values = OperatorGroup.nonGroupingClause();

    Set(Class<TModel> table, SQLOperator... conditions) {
        super(table);
        values.andAll(conditions);
    }

    @Override
    Kind kind() {
        return Kind.UPDATE;
    }

    @Override
    void appendHead(QueryBuilder queryBuilder) {
        queryBuilder.append("UPDATE ").append(tableName()).append(" SET ");
        values.appendAsList(queryBuilder);
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }
}
