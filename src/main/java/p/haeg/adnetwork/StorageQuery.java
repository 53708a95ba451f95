/*
 * One query on a table of AHStorage: the rows it matches (columns equal to values, or a raw WHERE clause,
 * or a whole raw SELECT), their order and a limit, and the values to write. Values are always passed as
 * arguments. A column named twice in a row matches the range between its two values.
 */
package p.haeg.adnetwork;

import android.content.ContentValues;

public class StorageQuery {

    public enum Operator {
        EQUAL
    }

    public enum SortOrder {
        ASCENDING,
        DESCENDING
    }

    public final String table;
    public final String where;
    public final String[] args;
    public final String sql;
    public final String orderBy;
    public final Integer limit;
    public ContentValues values;

    public StorageQuery(String table, String[] columns, String[] values) {
        this(table, columns, values, Operator.EQUAL, null, null, null);
    }

    public StorageQuery(String table, String[] columns, String[] values, ContentValues contentValues) {
        this(table, columns, values, Operator.EQUAL, null, null, null);
        this.values = contentValues;
    }

    public StorageQuery(String table, String[] columns, String[] values, Operator operator, SortOrder sortOrder, String orderBy, Integer limit) {
        this(table, buildWhere(columns, operator), values, null, sortOrder, orderBy, limit);
    }

    public StorageQuery(String table, StringBuilder where, String[] args, ContentValues contentValues, SortOrder sortOrder, String orderBy, Integer limit) {
        this(table, where.toString(), args, contentValues, sortOrder, orderBy, limit);
    }

    /** A whole raw SELECT with its arguments. */
    public StorageQuery(StringBuilder sql, String[] args) {
        this.table = null;
        this.where = null;
        this.args = args;
        this.sql = sql.toString();
        this.orderBy = null;
        this.limit = null;
    }

    private StorageQuery(String table, String where, String[] args, ContentValues contentValues, SortOrder sortOrder, String orderBy, Integer limit) {
        this.table = table;
        this.where = where;
        this.args = args;
        this.sql = null;
        this.values = contentValues;
        this.orderBy = orderBy == null ? null : orderBy + (sortOrder == SortOrder.DESCENDING ? " DESC" : " ASC");
        this.limit = limit;
    }

    private static String buildWhere(String[] columns, Operator operator) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (where.length() > 0) where.append(" AND ");
            if (i + 1 < columns.length && columns[i].equals(columns[i + 1])) {
                where.append(columns[i]).append(" BETWEEN ? AND ?");
                i++;
            } else {
                where.append(columns[i]).append(" = ?");
            }
        }
        return where.toString();
    }

    public void setValues(ContentValues values) {
        this.values = values;
    }

    public String getTable() {
        return table;
    }

    public String getWhere() {
        return where;
    }

    public String[] getArgs() {
        return args;
    }

    public String getSql() {
        return sql;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public Integer getLimit() {
        return limit;
    }

    public ContentValues getValues() {
        return values;
    }
}
