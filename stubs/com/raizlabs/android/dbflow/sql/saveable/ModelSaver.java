// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.function.Consumer;

/**
 * Writes a model with its adapter's statements: save updates a row that exists and inserts
 * otherwise; delete removes the row by primary key.
 */
public abstract class ModelSaver<T> {

    public boolean save(T model, ModelAdapter<T> adapter, DatabaseWrapper database) {
        if (adapter.exists(model, database)) {
            // An update that changes no row returns false here; DBFlow then inserts the model
            // instead.
            return update(model, adapter, database);
        }
        return insert(model, adapter, database) > 0;
    }

    /**
     * Returns the new row's id, or -1 when nothing was inserted.
     */
    public abstract long insert(T model, ModelAdapter<T> adapter, DatabaseWrapper database);

    public boolean update(T model, ModelAdapter<T> adapter, DatabaseWrapper database) {
        return execute(database, adapter.getUpdateStatementQuery(),
                statement -> adapter.bindToUpdateStatement(statement, model));
    }

    public boolean delete(T model, ModelAdapter<T> adapter, DatabaseWrapper database) {
        return execute(database, adapter.getDeleteStatementQuery(),
                statement -> adapter.bindToDeleteStatement(statement, model));
    }

    private static boolean execute(DatabaseWrapper database, String sql, Consumer<DatabaseStatement> bind) {
        DatabaseStatement statement = database.compileStatement(sql);
        try {
            bind.accept(statement);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
