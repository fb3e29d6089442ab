// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column or expression as it stands in SQL.
 */
public interface IProperty {

    String getQuery();
}
