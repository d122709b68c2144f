// Stand-in for DBFlow's Operator: "`column` <op> ?" with its value bound as an argument.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private String operation = "=";
    private Object value;
    private boolean noValue;

    public Operator(String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    private Operator<T> set(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        return this;
    }

    /** A null value compares with IS NULL, as "= NULL" never matches. */
    public Operator<T> eq(T value) {
        return value == null ? isNull() : set("=", value);
    }

    public Operator<T> isNull() {
        noValue = true;
        return set(" IS NULL", null);
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(columnName).append(operation);
        if (!noValue) {
            // Binds the value as a "?" argument; DBFlow writes the value into the SQL text,
            // escaped.
            queryBuilder.appendArgument(value);
        }
    }
}
