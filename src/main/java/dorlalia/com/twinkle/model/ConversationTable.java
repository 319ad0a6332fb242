/*
 * Maps ProfileRecord objects to rows of the `Conversation` SQLite table for DBFlow, writing
 * through either a prepared insert statement or ContentValues and reading back from a Cursor. The
 * five columns keep one fixed order, shared by allColumns, the insert SQL and the bind positions.
 * The gender enum is stored by name, and the ObservableBoolean doghouse flag goes through a
 * converter that the constructor fetches from the database holder. Rows are keyed by
 * connection_ID, which also references a Match row, so loading a record runs a second query for
 * that Match and saving also saves the linked profile.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.databinding.ObservableBoolean;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import dorlalia.com.twinkle.util.ObservableBooleanConverter;

@SuppressWarnings("all")
public final class ConversationTable extends com.raizlabs.android.dbflow.structure.ModelAdapter<ProfileRecord> {
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> profileIdColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ProfileRecord.class, "profileID");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> connectionIdColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ProfileRecord.class, "connection_ID");

  public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Profile.Gender> genderColumn = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Profile.Gender>(ProfileRecord.class, "gender");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> fetchEpochColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(ProfileRecord.class, "fetchEpoch");

  /**
   * The converter is an instance field but this property is static, so the getter looks up the
   * registered adapter for the model class when the converter is needed and reads its converter;
   * the cast assumes that adapter is this class.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer, ObservableBoolean> otherInDoghouseColumn = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer, ObservableBoolean>(ProfileRecord.class, "otherInDoghouse", true,
      new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((ConversationTable) FlowManager.getInstanceAdapter(modelClass)).doghouseConverter;
    }
  });

  /**
   * Listed in the same order as the columns of getInsertStatementQuery.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[] {profileIdColumn,connectionIdColumn,genderColumn,fetchEpochColumn,otherInDoghouseColumn};

  private final ObservableBooleanConverter doghouseConverter;

  public ConversationTable(DatabaseHolder holder,
      com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires the holder to have an ObservableBooleanConverter registered for
    // ObservableBoolean; any other converter type fails here with a ClassCastException when the
    // adapter is built.
    doghouseConverter = (ObservableBooleanConverter) holder.getTypeConverterForClass(ObservableBoolean.class);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, ProfileRecord model) {
    toContentValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ProfileRecord model, int start) {
    // Positions are offset by start, so with start 0 the five values go to placeholders 1 to 5 of
    // getInsertStatementQuery in its column order; a null field binds SQL NULL rather than being
    // skipped.
    String tempprofileID = model.getProfileID();
    if (tempprofileID != null) {
      statement.bindString(start + 1, tempprofileID);
    } else {
      statement.bindNull(start + 1);
    }
    // Only the linked profile's ID is stored, as the foreign key value; the profile object itself
    // is written by saveForeignKeys.
    if (model.getProfile() != null) {
      statement.bindString(start + 2, model.getProfile().ID);
    } else {
      statement.bindNull(start + 2);
    }
    String tempgender = null;
    if (model.getGender() != null) {
      // The enum is stored by its constant name and turned back with valueOf in loadFromCursor, so
      // renaming a constant makes rows stored under the old name load with a null gender.
      tempgender = model.getGender().name();
    }
    if (tempgender != null) {
      statement.bindString(start + 3, tempgender);
    } else {
      statement.bindNull(start + 3);
    }
    // fetchEpoch is declared NOT NULL, and this value is bound as a number on every insert, with
    // no NULL branch.
    statement.bindLong(start + 4, model.getGenerated());
    Integer tempdoghouse = null;
    if (model.getDoghouse() != null) {
      tempdoghouse = doghouseConverter.getDBValue(model.getDoghouse());
    }
    if (tempdoghouse != null) {
      statement.bindLong(start + 5, tempdoghouse.intValue());
    } else {
      statement.bindNull(start + 5);
    }
  }

  /**
   * Fills the same five columns as bindToInsertStatement, keyed by backtick-quoted column names,
   * for the ContentValues write path.
   */
  public final void toContentValues(ContentValues contentValues, ProfileRecord model) {
    String tempprofileID = model.getProfileID();
    contentValues.put("`profileID`", tempprofileID != null ? tempprofileID : null);
    if (model.getProfile() != null) {
      contentValues.put("`connection_ID`", model.getProfile().ID);
    } else {
      contentValues.putNull("connection_ID");
    }
    String tempgender = null;
    if (model.getGender() != null) {
      tempgender = model.getGender().name();
    }
    contentValues.put("`gender`", tempgender != null ? tempgender : null);
    contentValues.put("`fetchEpoch`", model.getGenerated());
    Integer tempdoghouse = null;
    if (model.getDoghouse() != null) {
      tempdoghouse = doghouseConverter.getDBValue(model.getDoghouse());
    }
    contentValues.put("`otherInDoghouse`", tempdoghouse != null ? tempdoghouse : null);
  }

  @Override
  public final boolean exists(ProfileRecord model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Counts rows matching the primary-key clause and is true when at least one exists, so a
    // record without a profile checks for a row whose connection_ID IS NULL.
    return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(ProfileRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(ProfileRecord model) {
    com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
    // connection_ID is the primary key, so a row is identified through the linked profile's ID and
    // not through profileID.
    if(model.getProfile() != null) {
      clause.and(connectionIdColumn.eq(model.getProfile().ID));
    } else {
      clause.and(connectionIdColumn.is(null));
    }
    return clause;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ProfileRecord model) {
    // getColumnIndex returns -1 when the cursor lacks the column; a missing or NULL column resets
    // the field, so a reused model keeps no value from an earlier row.
    int index = cursor.getColumnIndex("profileID");
    if(index != -1 && !cursor.isNull(index)) {
      model.setProfileID(cursor.getString(index));
    } else {
      model.setProfileID(null);
    }
    index = cursor.getColumnIndex("connection_ID");
    if(index != -1 && !cursor.isNull(index)) {
      // Resolves the foreign key with a separate single-row query on the Match table for each row
      // loaded; if no Match has that ID, querySingle yields null and the profile is set to null.
      model.setProfile(com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Match.class).where().and(MatchAdapter.ID.eq(cursor.getString(index))).querySingle());
    } else {
      model.setProfile(null);
    }
    index = cursor.getColumnIndex("gender");
    if(index != -1 && !cursor.isNull(index)) {
      try {
        // An unknown name makes valueOf throw IllegalArgumentException, which is caught so the row
        // still loads, with a null gender.
        model.setGender(Profile.Gender.valueOf(cursor.getString(index)));
      } catch(IllegalArgumentException exception) {
        model.setGender(null);
      }
    } else {
      model.setGender(null);
    }
    index = cursor.getColumnIndex("fetchEpoch");
    if(index != -1 && !cursor.isNull(index)) {
      model.setGenerated(cursor.getLong(index));
    } else {
      // A missing or NULL fetchEpoch reads as 0L.
      model.setGenerated(0L);
    }
    index = cursor.getColumnIndex("otherInDoghouse");
    if(index != -1 && !cursor.isNull(index)) {
      model.setDoghouse(doghouseConverter.getModelValue(cursor.getInt(index)));
    } else {
      // A NULL or missing flag is still passed through the converter, so the converter alone
      // decides the doghouse value for that case.
      model.setDoghouse(doghouseConverter.getModelValue(null));
    }
  }

  @Override
  public final ProfileRecord newInstance() {
    return new ProfileRecord();
  }

  @Override
  public final void saveForeignKeys(ProfileRecord model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Saves the linked profile along with this row, so that the referenced Match row is written as
    // well.
    if(model.getProfile() != null) {
      model.getProfile().save(wrapper);
    }
  }

  @Override
  public final Class<ProfileRecord> getModelClass() {
    return ProfileRecord.class;
  }

  @Override
  public final String getCreationQuery() {
    // The foreign key declares ON DELETE CASCADE, so deleting the referenced Match row deletes
    // this row; the referenced table name comes from FlowManager each time the query is built.
    return "CREATE TABLE IF NOT EXISTS `Conversation`(`profileID` TEXT NOT NULL,`connection_ID` TEXT,`gender` TEXT,`fetchEpoch` INTEGER NOT NULL,`otherInDoghouse` TEXT NOT NULL, PRIMARY KEY(`connection_ID`), FOREIGN KEY(`connection_ID`) REFERENCES " + FlowManager.getTableName(Match.class) + "(`ID`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final String getTableName() {
    return "`Conversation`";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Conversation`(`profileID`,`connection_ID`,`gender`,`fetchEpoch`,`otherInDoghouse`) VALUES (?,?,?,?,?)";
  }
}
