// Stand-in for DBFlow's Property: a typed column, the source of conditions on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String columnName;

    /**
     * The table argument is ignored here; DBFlow's Property keeps it for getTable().
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.stripQuotes(columnName);
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public Operator<T> eq(T value) {
        return Operator.<T>op(columnName).eq(value);
    }
}
