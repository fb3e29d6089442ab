/*
 * Maps ChordEntity objects to the ChordEntity SQLite table for the DBFlow library. It declares a
 * typed Property for each column for building queries, supplies the CREATE, INSERT, UPDATE and
 * DELETE SQL, and binds model fields to the positional parameters of that SQL in matching order.
 * Rows are read back through loadFromCursor. The id column is auto-incremented, so plain inserts
 * leave it out and the generated value is written back through updateAutoIncrement. The subset
 * boolean is stored as an INTEGER holding 1 or 0.
 */
package com.valretro.allchodrs.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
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

public final class ChordEntity_Table extends ModelAdapter<ChordEntity> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(ChordEntity.class, "id");

  public static final Property<String> root = new Property<String>(ChordEntity.class, "root");

  public static final Property<String> type = new Property<String>(ChordEntity.class, "type");

  public static final Property<String> name = new Property<String>(ChordEntity.class, "name");

  public static final Property<String> code = new Property<String>(ChordEntity.class, "code");

  public static final Property<Integer> alternative = new Property<Integer>(ChordEntity.class, "alternative");

  /**
   * Stored as INTEGER 1/0; see the binding and cursor-reading code for the conversion.
   */
  public static final Property<Boolean> subset = new Property<Boolean>(ChordEntity.class, "subset");

  /**
   * Although group is an SQL keyword, every query backtick-quotes it, so it works as a column
   * name.
   */
  public static final Property<Integer> group = new Property<Integer>(ChordEntity.class, "group");

  /**
   * Same order as the columns in getCompiledStatementQuery and the parameters of bindToStatement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,root,type,name,code,alternative,subset,group};

  @Override
  public final Property getProperty(String name) {
    // Bare names are quoted before matching, so both root and `root` resolve to the root property.
    final String $ = QueryBuilder.quoteIfNeeded(name);
    switch ($) {
      case "`id`": {
        return id;
      }
      case "`root`": {
        return root;
      }
      case "`type`": {
        return type;
      }
      case "`name`": {
        // Qualified because the method parameter name hides the static field of the same name.
        return ChordEntity_Table.name;
      }
      case "`code`": {
        return code;
      }
      case "`alternative`": {
        return alternative;
      }
      case "`subset`": {
        return subset;
      }
      case "`group`": {
        return group;
      }
      default:
        // Names not in this table, including columns of other tables, are rejected.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`ChordEntity`";
  }

  public ChordEntity_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void updateAutoIncrement(ChordEntity model, Number id) {
    // Receives the row id SQLite generated for an insert that omitted id.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(ChordEntity model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChordEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `root` TEXT, `type` TEXT, `name` TEXT, `code` TEXT, `alternative` INTEGER, `subset` INTEGER, `group` INTEGER)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ChordEntity model, int start) {
    // Positions are offset by start so one binder serves two queries: with start 0, root through
    // group fill parameters 1 to 7 of the id-less insert; with start 1, they fill 2 to 8 after id.
    statement.bindStringOrNull(1 + start, model.getRoot());
    statement.bindStringOrNull(2 + start, model.getType());
    statement.bindStringOrNull(3 + start, model.getName());
    statement.bindStringOrNull(4 + start, model.getCode());
    statement.bindLong(5 + start, model.getAlternative());
    // Booleans become 1L or 0L to fit the INTEGER column.
    statement.bindLong(6 + start, model.isSubset() ? 1L : 0L);
    statement.bindLong(7 + start, model.getGroup());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChordEntity model) {
    values.put("`root`", model.getRoot());
    values.put("`type`", model.getType());
    values.put("`name`", model.getName());
    values.put("`code`", model.getCode());
    values.put("`alternative`", model.getAlternative());
    values.put("`subset`", model.isSubset() ? 1 : 0);
    values.put("`group`", model.getGroup());
  }

  @Override
   public final void bindToStatement(DatabaseStatement statement, ChordEntity model) {
    // id goes into parameter 1, then the other columns shift up by one to match the compiled
    // insert's eight columns.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, ChordEntity model) {
    // Nine parameters: 1 is the SET id, 2 to 8 are the other columns, and 9 is the WHERE id. Both
    // use the same value, so the id itself never changes.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getRoot());
    statement.bindStringOrNull(3, model.getType());
    statement.bindStringOrNull(4, model.getName());
    statement.bindStringOrNull(5, model.getCode());
    statement.bindLong(6, model.getAlternative());
    statement.bindLong(7, model.isSubset() ? 1L : 0L);
    statement.bindLong(8, model.getGroup());
    statement.bindLong(9, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ChordEntity model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(ChordEntity model, DatabaseWrapper wrapper) {
    // An id of 0 or below counts as not saved without querying; otherwise the row exists if a
    // count query on this id returns data.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(ChordEntity.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChordEntity model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChordEntity model) {
    // These getters fall back to a default when the column is missing from the cursor or holds
    // NULL.
    model.setId(cursor.getLongOrDefault("id"));
    model.setRoot(cursor.getStringOrDefault("root"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setAlternative(cursor.getIntOrDefault("alternative"));
    // Read by index so that a missing column or a NULL value yields false rather than failing.
    int index_subset = cursor.getColumnIndex("subset");
    if(index_subset != -1 && !cursor.isNull(index_subset)) {
       model.setSubset(cursor.getBoolean(index_subset));
    } else {
       model.setSubset(false);
    }
    model.setGroup(cursor.getIntOrDefault("group"));
  }

  @Override
  public final Class<ChordEntity> getModelClass() {
    return ChordEntity.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ChordEntity newInstance() {
    return new ChordEntity();
  }

  @Override
  public final ModelSaver<ChordEntity> createSingleModelSaver() {
    // Saves through DBFlow's auto-increment path, which uses the id-less insert and then
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<ChordEntity>();
  }

  @Override
  public final void bindToContentValues(ContentValues values, ChordEntity model) {
    // Unlike bindToInsertValues, this includes id, then adds the remaining columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is omitted, so SQLite assigns the next value.
    return "INSERT INTO `ChordEntity`(`root`,`type`,`name`,`code`,`alternative`,`subset`,`group`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChordEntity` SET `id`=?,`root`=?,`type`=?,`name`=?,`code`=?,`alternative`=?,`subset`=?,`group`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes an explicit id, bound by bindToStatement.
    return "INSERT INTO `ChordEntity`(`id`,`root`,`type`,`name`,`code`,`alternative`,`subset`,`group`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChordEntity` WHERE `id`=?";
  }
}
