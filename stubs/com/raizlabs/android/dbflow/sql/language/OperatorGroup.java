// Stand-in for DBFlow's OperatorGroup: conditions joined by AND / OR, in parentheses when nested.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> operators = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private boolean useParenthesis = true;

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup clause(SQLOperator... condition) {
        return new OperatorGroup().andAll(condition);
    }

    /** A group with no parentheses around it, as a WHERE clause uses. */
    public static OperatorGroup nonGroupingClause() {
        OperatorGroup group = new OperatorGroup();
        group.useParenthesis = false;
        return group;
    }

    public OperatorGroup setUseParenthesis(boolean useParenthesis) {
        this.useParenthesis = useParenthesis;
        return this;
    }

    private OperatorGroup add(String separator, SQLOperator operator) {
        if (operator != null) {
            separators.add(separator);
            operators.add(operator);
        }
        return this;
    }

    public OperatorGroup and(SQLOperator operator) {
        return add(" AND ", operator);
    }

    public OperatorGroup or(SQLOperator operator) {
        return add(" OR ", operator);
    }

    public OperatorGroup andAll(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            and(operator);
        }
        return this;
    }

    public OperatorGroup orAll(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            or(operator);
        }
        return this;
    }

    public int size() {
        return operators.size();
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        if (operators.isEmpty()) {
            return;
        }
        boolean parens = useParenthesis && operators.size() > 1;
        if (parens) {
            queryBuilder.append("(");
        }
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                queryBuilder.append(separators.get(i));
            }
            operators.get(i).appendConditionToQuery(queryBuilder);
        }
        if (parens) {
            queryBuilder.append(")");
        }
    }

    /** Joins the conditions with "," (SET clause). */
    void appendAsList(QueryBuilder queryBuilder) {
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                queryBuilder.append(",");
            }
            operators.get(i).appendConditionToQuery(queryBuilder);
        }
    }
}
