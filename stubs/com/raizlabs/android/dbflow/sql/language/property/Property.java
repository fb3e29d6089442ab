// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

/**
 * A column of a model's table. Comparisons with values bind them as parameters, booleans as 1
 * and 0.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String column;
    private final boolean withTable;

    public Property(Class<?> table, String columnName) {
        this(table, columnName, false);
    }

    private Property(Class<?> table, String column, boolean withTable) {
        this.table = table;
        this.column = column;
        this.withTable = withTable;
    }

    /**
     * All columns of the table, as "`Table`.*".
     */
    public static Property<?> allProperty(Class<?> table) {
        return new Property<>(table, "*", true);
    }

    public Property<T> withTable() {
        return new Property<>(table, column, true);
    }

    @Override
    public String getQuery() {
        String name = "*".equals(column) ? column : QueryBuilder.quoteIfNeeded(column);
        return withTable ? FlowManager.getTableName(table) + "." + name : name;
    }

    public SQLOperator is(T value) {
        return compare("=", value);
    }

    public SQLOperator is(IProperty other) {
        return (sql, args) -> sql.append(getQuery()).append('=').append(other.getQuery());
    }

    public SQLOperator eq(T value) {
        return compare("=", value);
    }

    public SQLOperator lessThanOrEq(T value) {
        return compare("<=", value);
    }

    public SQLOperator like(String pattern) {
        return compare(" LIKE ", pattern);
    }

    public SQLOperator notLike(String pattern) {
        return compare(" NOT LIKE ", pattern);
    }

    private SQLOperator compare(String operation, Object value) {
        String arg = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        return (sql, args) -> {
            sql.append(getQuery()).append(operation).append('?');
            args.add(arg);
        };
    }
}
