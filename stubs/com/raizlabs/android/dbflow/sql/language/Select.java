// Stand-in for DBFlow's Select: "SELECT <columns>" (or COUNT(*)) waiting for its table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Unlike DBFlow's Select, has no distinct().
 */
public class Select {

    private final IProperty[] properties;
    private final boolean count;

    public Select(IProperty... properties) {
        this(false, properties);
    }

    Select(boolean count, IProperty... properties) {
        this.count = count;
        this.properties = properties == null ? new IProperty[0] : properties;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(count ? BaseQueriable.Kind.COUNT : BaseQueriable.Kind.SELECT, table, properties);
    }

    String columns() {
        if (count) {
            return properties.length == 1 ? "COUNT(" + properties[0].getQuery() + ")" : "COUNT(*)";
        }
        if (properties.length == 0) {
            return "*";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(properties[i].getQuery());
        }
        return builder.toString();
    }
}
