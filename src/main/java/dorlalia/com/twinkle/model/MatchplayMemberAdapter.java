/*
 * Maps ProfileRecord2 objects to the MatchplayMember table through DBFlow, where profileID is both
 * the only column and the primary key. Writes bind it as one value or as SQL NULL, and
 * loadFromCursor copies it back.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

public final class MatchplayMemberAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<ProfileRecord2> {
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PROFILE_ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(ProfileRecord2.class, "profileID");

  /**
   * There is only one column, so bind position 1 and the single insert placeholder both refer to
   * it.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{PROFILE_ID};

  public MatchplayMemberAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder FlowManager, com.raizlabs.android.dbflow.config.DatabaseDefinition b) {
    super(b);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, ProfileRecord2 ProfileRecord2) {
    putValues(contentValues, ProfileRecord2);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sQLiteStatement, ProfileRecord2 ProfileRecord2, int index) {
    {
      String str = ProfileRecord2.profileID;
      if (str != null) {
        sQLiteStatement.bindString(1 + index, str);
      } else {
        sQLiteStatement.bindNull(1 + index);
      }
    }
  }

  public final void putValues(ContentValues contentValues, ProfileRecord2 ProfileRecord2) {

    {
      String str = ProfileRecord2.profileID;
      contentValues.put("`profileID`", str != null ? str :
          null  );
    }
  }

  /**
   * Counts rows whose profileID equals the model's and reports whether any exist.
   */
  @Override
  public final boolean exists(ProfileRecord2 ProfileRecord2, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(ProfileRecord2.class).where(getPrimaryConditionClause(ProfileRecord2)).hasData(wrapper);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(ProfileRecord2 ProfileRecord2) {
    com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
    clause.and(PROFILE_ID.eq(ProfileRecord2.profileID));
    return clause;
  }

  /**
   * Sets profileID to null when the column is absent from the cursor or holds NULL.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, ProfileRecord2 ProfileRecord2) {
    {
      int index = cursor.getColumnIndex("profileID");
      if (index != -1 && !cursor.isNull(index)) {
        ProfileRecord2.profileID = cursor.getString(index);
      } else {
        ProfileRecord2.profileID = null;
      }
    }
  }

  /**
   * Supplies an empty record for loadFromCursor to fill.
   */
  @Override
  public final ProfileRecord2 newInstance() {
    return new ProfileRecord2();
  }

  @Override
  public final Class<ProfileRecord2> getModelClass() {
    return ProfileRecord2.class;
  }

  @Override
  public final String getTableName() {
    return "`MatchplayMember`";
  }

  /**
   * Creates the table only if it is absent; the primary key on profileID lets each non-null
   * profile ID appear at most once.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MatchplayMember`(`profileID` TEXT, PRIMARY KEY(`profileID`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    // bindToInsertStatement fills its single placeholder.
    return "INSERT INTO `MatchplayMember`(`profileID`) VALUES (?)";
  }
}
