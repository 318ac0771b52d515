// Stand-in for the xUtils 2 DB library, written for this project (not the maker's code).
package com.lidroid.xutils.db.sqlite;

/**
 * A WHERE clause "column op ?"; the value is bound as a selection argument.
 */
public class WhereBuilder {

    private final String clause;
    private final String[] args;

    private WhereBuilder(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        // A null value is bound as the text "null". xUtils writes IS NULL for "=" instead.
        return new WhereBuilder(columnName + " " + op + " ?", new String[]{String.valueOf(value)});
    }

    public String getWhereClause() {
        return clause;
    }

    public String[] getWhereArgs() {
        return args;
    }
}
