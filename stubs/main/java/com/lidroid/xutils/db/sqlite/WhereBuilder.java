// Stand-in for the xUtils 2 DB library, written for this project (not the maker's code).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A WHERE clause made of "column op ?" terms joined by AND. Values are kept apart and bound as
 * selection arguments; only column names and operators go into the SQL text.
 */
public class WhereBuilder {

    private static final Set<String> OPERATORS =
            new HashSet<String>(Arrays.asList("=", "!=", "<", ">", "<=", ">="));

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(columnName, op, value);
        return this;
    }

    /** The clause with "?" placeholders, or null when there are no terms. */
    public String getWhereClause() {
        return clause.length() == 0 ? null : clause.toString();
    }

    /** The values for the placeholders, in order. */
    public String[] getWhereArgs() {
        return args.toArray(new String[args.size()]);
    }

    private void append(String columnName, String op, Object value) {
        if (columnName == null || columnName.length() == 0) {
            throw new IllegalArgumentException("column name is empty");
        }
        String operator = op == null ? null : op.trim();
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append('"').append(columnName.replace("\"", "\"\"")).append('"');
        if (value == null) {
            if ("=".equals(operator)) {
                clause.append(" IS NULL");
            } else if ("!=".equals(operator)) {
                clause.append(" IS NOT NULL");
            } else {
                throw new IllegalArgumentException("null value with operator " + op);
            }
            return;
        }
        clause.append(' ').append(operator).append(" ?");
        if (value instanceof Boolean) {
            args.add((Boolean) value ? "1" : "0");
        } else {
            args.add(String.valueOf(value));
        }
    }
}
