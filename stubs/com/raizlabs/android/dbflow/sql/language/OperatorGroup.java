// Stand-in for DBFlow's OperatorGroup: conditions joined by AND, in parentheses when nested.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Only AND joins here; DBFlow's OperatorGroup also has or() and orAll().
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> operators = new ArrayList<>();
    private boolean useParenthesis = true;

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /** A group with no parentheses around it, as a WHERE clause uses. */
    public static OperatorGroup nonGroupingClause() {
        OperatorGroup group = new OperatorGroup();
        group.useParenthesis = false;
        return group;
    }

    public OperatorGroup and(SQLOperator operator) {
        if (operator != null) {
            operators.add(operator);
        }
        return this;
    }

    public OperatorGroup andAll(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            and(operator);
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
                queryBuilder.append(" AND ");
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
