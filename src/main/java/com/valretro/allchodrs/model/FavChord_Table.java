/*
 * Maps FavChord objects to the FavChord SQLite table for DBFlow. The table has an auto-increment
 * id and chordId_id, an INTEGER foreign key to ChordEntity's id. When writing, the referenced
 * ChordEntity is reduced to its id, or NULL when there is no reference. When reading, each row
 * triggers a separate select on ChordEntity to rebuild the reference. Binding follows the same
 * positional scheme as ChordEntity_Table.
 */
package com.valretro.allchodrs.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class FavChord_Table extends ModelAdapter<FavChord> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(FavChord.class, "id");

  /**
   * references {@link ChordEntity}
   */
  public static final Property<Long> chordId_id = new Property<Long>(FavChord.class, "chordId_id");

  /**
   * Same order as the columns of getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,chordId_id};

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both bare and backtick-quoted names match.
    final String $ = QueryBuilder.quoteIfNeeded(name);
    switch ($) {
      case "`id`": {
        return id;
      }
      case "`chordId_id`": {
        return chordId_id;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`FavChord`";
  }

  public FavChord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void updateAutoIncrement(FavChord model, Number id) {
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(FavChord model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name comes from FlowManager at call time. The key has NO ACTION on
    // update and delete, so changes to a chord are not cascaded to rows that point at it.
    return "CREATE TABLE IF NOT EXISTS `FavChord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chordId_id` INTEGER, FOREIGN KEY(`chordId_id`) REFERENCES " + FlowManager.getTableName(ChordEntity.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FavChord model, int start) {
    // Only the referenced chord's id is written, read from the object as it is now.
    ChordEntity chordIdModel = model.getChordId();
    if (chordIdModel != null) {
      statement.bindLong(1 + start, chordIdModel.getId());
    } else {
      statement.bindNull(1 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, FavChord model) {
    ChordEntity chordIdModel = model.getChordId();
    if (chordIdModel != null) {
      values.put("`chordId_id`", chordIdModel.getId());
    } else {
      values.putNull("`chordId_id`");
    }
  }

  @Override
   public final void bindToStatement(DatabaseStatement statement, FavChord model) {
    statement.bindLong(1, model.getId());
    // id takes parameter 1, so chordId_id lands on 2.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, FavChord model) {
    // Three parameters: SET id, SET chordId_id (or NULL), and the WHERE id, which repeats the
    // first value.
    statement.bindLong(1, model.getId());
    ChordEntity chordIdModel = model.getChordId();
    if (chordIdModel != null) {
      statement.bindLong(2, chordIdModel.getId());
    } else {
      statement.bindNull(2);
    }
    statement.bindLong(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FavChord model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(FavChord model, DatabaseWrapper wrapper) {
    // Ids of 0 or below are treated as not saved without running a query.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(FavChord.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FavChord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FavChord model) {
    model.setId(cursor.getLongOrDefault("id"));
    int index_chordId_id = cursor.getColumnIndex("chordId_id");
    // Each loaded row runs one more query on ChordEntity. If no chord has that id, querySingle
    // yields null and the reference ends up null.
    if(index_chordId_id != -1 && !cursor.isNull(index_chordId_id)) {
       // get the foreign key object
       model.setChordId(SQLite.select().from(ChordEntity.class).where()
           .and(ChordEntity_Table.id.eq(cursor.getLong(index_chordId_id))).querySingle());
    } else {
       // A missing column or a NULL foreign key leaves the object with no chord.
       model.setChordId(null);
    }
  }

  @Override
  public final Class<FavChord> getModelClass() {
    return FavChord.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final FavChord newInstance() {
    return new FavChord();
  }

  @Override
  public final ModelSaver<FavChord> createSingleModelSaver() {
    // Uses the id-less insert, then stores the generated id through updateAutoIncrement.
    return new AutoIncrementModelSaver<FavChord>();
  }

  @Override
  public final void bindToContentValues(ContentValues values, FavChord model) {
    // Adds id before the foreign-key value, unlike bindToInsertValues.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Only the foreign key is inserted; SQLite assigns id.
    return "INSERT INTO `FavChord`(`chordId_id`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Both id parameters get the same value, so the row keeps its id.
    return "UPDATE `FavChord` SET `id`=?,`chordId_id`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `FavChord`(`id`,`chordId_id`) VALUES (?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FavChord` WHERE `id`=?";
  }
}
