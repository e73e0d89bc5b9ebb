/* Stand-in for xUtils 2 WhereBuilder (not served by any registry): a WHERE condition whose values are bound as SQL parameters. */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    private final String sql;
    private final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", new String[] { toArg(value) });
    }

    public String toSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        // A null value is bound as the text "null"; xUtils 2 writes IS NULL instead.
        return String.valueOf(value);
    }
}
