// Stand-in for DBFlow's QueryBuilder: builds SQL text with its values kept apart as bound
// arguments ("?"), never pasted into the text.
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private final StringBuilder query = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public QueryBuilder() {
    }

    public QueryBuilder(Object object) {
        append(object);
    }

    public QueryBuilder append(Object object) {
        query.append(object);
        return this;
    }

    /** Writes a "?" and keeps the value for binding. */
    public QueryBuilder appendArgument(Object value) {
        query.append('?');
        args.add(value);
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public List<Object> getArguments() {
        return args;
    }

    /** The arguments as strings, for a raw query (SQLite's column affinity compares them). */
    public String[] getStringArguments() {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            Object value = args.get(i);
            if (value instanceof Boolean) {
                value = ((Boolean) value) ? 1 : 0;
            }
            strings[i] = String.valueOf(value);
        }
        return strings;
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public static boolean isQuoted(String name) {
        return name != null && name.length() >= 2 && name.startsWith("`") && name.endsWith("`");
    }

    public static String quote(String name) {
        return "`" + name.replace(".", "`.`") + "`";
    }

    /** "name" becomes "`name`"; an already quoted name or "*" stays as it is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !isQuoted(name) && !name.equals("*")) {
            return quote(name);
        }
        return name;
    }

    public static String stripQuotes(String name) {
        if (isQuoted(name)) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
