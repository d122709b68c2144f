// Stand-in for DBFlow's Delete: "DELETE" waiting for its table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Delete {

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(BaseQueriable.Kind.DELETE, table, new IProperty[0]);
    }

    /** Deletes every row of each table. */
    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            new Delete().from(table).execute();
        }
    }
}
