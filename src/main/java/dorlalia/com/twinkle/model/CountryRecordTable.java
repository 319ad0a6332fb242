/*
 * Maps CountryRecord objects to the two-column `CountryRecord` SQLite table for DBFlow, reading
 * and writing the public iso8601Date and countryCode fields directly. Writes go through a prepared
 * insert statement or ContentValues, and reads come from a Cursor. iso8601Date is the primary key
 * that exists and the primary condition clause match on, so each date holds one country code.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

@SuppressWarnings("all")
public final class CountryRecordTable extends com.raizlabs.android.dbflow.structure.ModelAdapter<CountryRecord> {
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> iso8601DateColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(CountryRecord.class, "iso8601Date");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> countryCodeColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(CountryRecord.class, "countryCode");

  /**
   * Same order as the columns in getInsertStatementQuery.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[] {iso8601DateColumn,countryCodeColumn};

  public CountryRecordTable(DatabaseHolder holder,
      com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, CountryRecord model) {
    toContentValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CountryRecord model, int start) {
    // With start 0 the date binds to placeholder 1 and the code to placeholder 2, matching the
    // insert SQL; a null binds SQL NULL, which the NOT NULL columns of the creation query reject.
    String tempiso8601Date = model.iso8601Date;
    if (tempiso8601Date != null) {
      statement.bindString(start + 1, tempiso8601Date);
    } else {
      statement.bindNull(start + 1);
    }
    String tempcountryCode = model.countryCode;
    if (tempcountryCode != null) {
      statement.bindString(start + 2, tempcountryCode);
    } else {
      statement.bindNull(start + 2);
    }
  }

  public final void toContentValues(ContentValues contentValues, CountryRecord model) {
    String tempiso8601Date = model.iso8601Date;
    // The keys are backtick-quoted column names, the same identifiers the insert SQL uses.
    contentValues.put("`iso8601Date`", tempiso8601Date != null ? tempiso8601Date : null);
    String tempcountryCode = model.countryCode;
    contentValues.put("`countryCode`", tempcountryCode != null ? tempcountryCode : null);
  }

  @Override
  public final boolean exists(CountryRecord model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(CountryRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(CountryRecord model) {
    com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
    // Only the date identifies a row, so two records with the same iso8601Date but different
    // country codes count as one row for exists.
    clause.and(iso8601DateColumn.eq(model.iso8601Date));
    return clause;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CountryRecord model) {
    // A column missing from the cursor (index -1) or holding NULL sets the field to null, so a
    // reused model keeps no value from an earlier row.
    int index = cursor.getColumnIndex("iso8601Date");
    if(index != -1 && !cursor.isNull(index)) {
      model.iso8601Date = cursor.getString(index);
    } else {
      model.iso8601Date = null;
    }
    index = cursor.getColumnIndex("countryCode");
    if(index != -1 && !cursor.isNull(index)) {
      model.countryCode = cursor.getString(index);
    } else {
      model.countryCode = null;
    }
  }

  @Override
  public final CountryRecord newInstance() {
    return new CountryRecord();
  }

  @Override
  public final Class<CountryRecord> getModelClass() {
    return CountryRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`CountryRecord`";
  }

  @Override
  public final String getCreationQuery() {
    // Both columns are NOT NULL and the date is the primary key; IF NOT EXISTS lets the query run
    // without error when the table is already there.
    return "CREATE TABLE IF NOT EXISTS `CountryRecord`(`iso8601Date` TEXT NOT NULL,`countryCode` TEXT NOT NULL, PRIMARY KEY(`iso8601Date`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CountryRecord`(`iso8601Date`,`countryCode`) VALUES (?,?)";
  }
}
