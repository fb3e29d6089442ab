// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The FROM clause with its joins; the rows are read as the model class given to from.
 */
public class From<T> {

    private final Select select;
    final Class<T> table;
    private final List<Join<T>> joins = new ArrayList<>();

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Join<T> innerJoin(Class<?> joined) {
        Join<T> join = new Join<>(this, joined);
        joins.add(join);
        return join;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    void appendTo(StringBuilder sql, List<String> args) {
        sql.append(select.getQuery()).append(" FROM ").append(FlowManager.getTableName(table));
        for (Join<T> join : joins) {
            join.appendTo(sql, args);
        }
    }
}
