// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition: appends its SQL, with a ? for each value, and adds the values to args in order.
 */
public interface SQLOperator {

    void appendTo(StringBuilder sql, List<String> args);
}
