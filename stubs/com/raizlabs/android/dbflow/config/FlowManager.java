// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the database and hands out the adapters of its tables: the adapter of model X is X_Table,
 * and its table is created when the adapter is first asked for.
 */
public final class FlowManager {

    private static FlowConfig config;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        database = null;
        adapters.clear();
    }

    public static synchronized DatabaseWrapper getWritableDatabase(Class<?> databaseClass) {
        if (database == null || database.databaseClass != databaseClass) {
            database = new DatabaseDefinition(databaseClass, config.context);
            adapters.clear();
        }
        return database.getWritableDatabase();
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> model) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(model);
        if (adapter == null) {
            if (database == null) {
                throw new IllegalStateException("No database is open for " + model.getName());
            }
            try {
                adapter = (ModelAdapter<T>) Class.forName(model.getName() + "_Table")
                        .getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No table adapter for " + model.getName(), e);
            }
            adapters.put(model, adapter);
            // Tables are created on first adapter use, unlike DBFlow, which creates every table
            // when the database file is created.
            database.getWritableDatabase().execSQL(adapter.getCreationQuery());
        }
        return adapter;
    }
}
