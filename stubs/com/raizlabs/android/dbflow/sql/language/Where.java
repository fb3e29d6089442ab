// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE, GROUP BY and ORDER BY clauses of a query; they come in that order in the SQL
 * whatever order they are called in.
 */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<IProperty> groupBy = new ArrayList<>();
    private final List<IProperty> orderBy = new ArrayList<>();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.add(property);
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(() -> property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /**
     * The SQL that runs, with a ? for each bound value.
     */
    public String getQuery() {
        // Values show as ?, unlike DBFlow, whose query text holds the values themselves.
        return build(new ArrayList<>());
    }

    private String build(List<String> args) {
        StringBuilder sql = new StringBuilder();
        from.appendTo(sql, args);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        append(sql, " GROUP BY ", groupBy);
        append(sql, " ORDER BY ", orderBy);
        return sql.toString();
    }

    private static void append(StringBuilder sql, String clause, List<IProperty> properties) {
        for (int i = 0; i < properties.size(); i++) {
            sql.append(i == 0 ? clause : ",").append(properties.get(i).getQuery());
        }
    }

    private Cursor query(DatabaseWrapper database) {
        List<String> args = new ArrayList<>();
        String sql = build(args);
        return database.rawQuery(sql, args.toArray(new String[0]));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = new FlowCursor(query(adapter.getDatabase()))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public T querySingle() {
        // Reads every matching row and keeps the first, unlike DBFlow, which adds LIMIT 1 to the
        // query.
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * For a count query: whether the count is above 0.
     */
    public boolean hasData(DatabaseWrapper database) {
        try (Cursor cursor = query(database)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
