// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class Join<T> {

    private final From<T> from;
    private final Class<?> table;
    private final OperatorGroup on = OperatorGroup.clause();

    Join(From<T> from, Class<?> table) {
        this.from = from;
        this.table = table;
    }

    public From<T> on(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            on.and(condition);
        }
        return from;
    }

    void appendTo(StringBuilder sql, List<String> args) {
        sql.append(" INNER JOIN ").append(FlowManager.getTableName(table)).append(" ON ");
        on.appendTo(sql, args);
    }
}
