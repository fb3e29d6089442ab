// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The database that a class annotated with @Database names, at context.getDatabasePath(name).
 * A new file runs the migrations of version 0 and is then opened again; a file at an older
 * version runs the migrations above that version and is raised to the declared one.
 */
public final class DatabaseDefinition {

    final Class<?> databaseClass;
    private final Context context;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Class<?> databaseClass, Context context) {
        this.databaseClass = databaseClass;
        this.context = context;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            wrapper = new DatabaseWrapper(open());
        }
        return wrapper;
    }

    private SQLiteDatabase open() {
        Database declared = databaseClass.getAnnotation(Database.class);
        File file = context.getDatabasePath(declared.name());
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            // No journal is left open, so a migration may replace the file itself.
            SQLiteDatabase created = SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            created.disableWriteAheadLogging();
            migrate(created, -1, 0);
            created.close();
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        int version = db.getVersion();
        if (version < declared.version()) {
            migrate(db, Math.max(version, 0), declared.version());
            db.setVersion(declared.version());
        }
        return db;
    }

    /**
     * Runs the nested @Migration classes whose version lies above from and up to to, lowest first.
     */
    private void migrate(SQLiteDatabase db, int from, int to) {
        List<Class<?>> migrations = new ArrayList<>();
        for (Class<?> nested : databaseClass.getDeclaredClasses()) {
            Migration migration = nested.getAnnotation(Migration.class);
            if (migration != null && migration.version() > from && migration.version() <= to) {
                migrations.add(nested);
            }
        }
        migrations.sort(Comparator.comparingInt(m -> m.getAnnotation(Migration.class).version()));
        DatabaseWrapper migrated = new DatabaseWrapper(db);
        // Migrations run one by one with no transaction, unlike DBFlow, which wraps them in one so
        // a failure rolls back.
        for (Class<?> migration : migrations) {
            try {
                ((BaseMigration) migration.getDeclaredConstructor().newInstance()).migrate(migrated);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot run " + migration.getName(), e);
            }
        }
    }
}
