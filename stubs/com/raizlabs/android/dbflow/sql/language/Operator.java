// Stand-in for DBFlow's Operator: "`column` <op> ?" with its value bound as an argument.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private String operation = "=";
    private Object value;
    private List<Object> values;
    private boolean noValue;

    public Operator(String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    public String columnName() {
        return columnName;
    }

    public String operation() {
        return operation;
    }

    public Object value() {
        return value;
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

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> notEq(T value) {
        return value == null ? isNotNull() : set("!=", value);
    }

    public Operator<T> isNot(T value) {
        return notEq(value);
    }

    public Operator<T> greaterThan(T value) {
        return set(">", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return set(">=", value);
    }

    public Operator<T> lessThan(T value) {
        return set("<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return set("<=", value);
    }

    public Operator<T> like(String value) {
        return set(" LIKE ", value);
    }

    public Operator<T> isNull() {
        noValue = true;
        return set(" IS NULL", null);
    }

    public Operator<T> isNotNull() {
        noValue = true;
        return set(" IS NOT NULL", null);
    }

    @SafeVarargs
    public final Operator<T> in(T first, T... rest) {
        List<Object> all = new ArrayList<>();
        all.add(first);
        all.addAll(Arrays.asList(rest));
        values = all;
        operation = " IN ";
        return this;
    }

    public Operator<T> in(java.util.Collection<T> all) {
        values = new ArrayList<>(all);
        operation = " IN ";
        return this;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(columnName).append(operation);
        if (values != null) {
            queryBuilder.append("(");
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    queryBuilder.append(",");
                }
                queryBuilder.appendArgument(values.get(i));
            }
            queryBuilder.append(")");
        } else if (!noValue) {
            queryBuilder.appendArgument(value);
        }
    }
}
