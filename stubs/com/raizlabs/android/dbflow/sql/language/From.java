// Stand-in for DBFlow's From: the table a SELECT works on; where(...) narrows it.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/**
 * Unlike DBFlow's From, offers no joins and no table alias.
 */
public class From<TModel> extends BaseQueriable<TModel> {

    private final Kind kind;
    private final Select select;

    From(Kind kind, Class<TModel> table, IProperty[] properties) {
        super(table);
        this.kind = kind;
        this.select = new Select(kind == Kind.COUNT, properties);
    }

    @Override
    Kind kind() {
        return kind;
    }

    @Override
    void appendHead(QueryBuilder queryBuilder) {
        queryBuilder.append("SELECT ").append(select.columns()).append(" FROM ").append(tableName());
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<TModel> where() {
        return new Where<>(this);
    }

    public List<TModel> queryList() {
        return where().queryList();
    }

    public TModel querySingle() {
        return where().querySingle();
    }
}
