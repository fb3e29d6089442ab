// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseMigration {

    /**
     * Unlike DBFlow, no onPreMigrate or onPostMigrate hooks run around migrate.
     */
    public abstract void migrate(DatabaseWrapper database);
}
