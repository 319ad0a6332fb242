/*
 * Maps Match objects to rows of the Match table in SQLite through DBFlow, and maps rows back to
 * objects. The static properties name each column for building queries, and ALL_COLUMN_PROPERTIES
 * lists them in the same order as the insert statement. Writes go through bindToInsertStatement or
 * putValues, which turn booleans into 1 or 0, enums into their names and the starred value into an
 * integer via the converter. loadFromCursor reverses this and falls back to defaults for missing
 * or null columns. The linked photo is stored only as its ID; saveForeignKeys saves it separately,
 * and a separate query fetches it again when a row is loaded.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.databinding.ObservableBoolean;

import com.raizlabs.android.dbflow.config.FlowManager;

import dorlalia.com.twinkle.util.ObservableBooleanConverter;

public final class MatchAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<Match> {
  /**
   * Primary key column; getPrimaryConditionClause and exists match rows on this column alone.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "ID");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> UNREAD = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "unread");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> FIRST_NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "firstName");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> LAST_NAME_INITIAL = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "lastNameInitial");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PHOTO_ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "photo_ID");

  // The converter is looked up from the adapter registered for the model class
  public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer, ObservableBoolean> STARRED = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(Match.class, "starred",
      true, new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
      // Runs whenever a query needs the starred converter. It fetches the adapter DBFlow
      // registered for the model class and casts it to MatchAdapter, so that adapter must be this
      // class or the cast throws ClassCastException.
      return ((MatchAdapter)FlowManager.getInstanceAdapter(modelClass)).
          starredConverter;
    }
  });

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> MESSAGE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "message");

  /**
   * Wrapper properties pair the stored string with the enum type; the enums are written with
   * name() and read back with valueOf.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, MessageDirection> MSG_DIRECTION = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(Match.class, "msgDirection");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> IS_QUIZ = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "isQuiz");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> INCEPTION_EPOCH = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Match.class, "inceptionEpoch");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> MODIFIED_EPOCH = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Match.class, "modifiedEpoch");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> REFRESH_EPOCH = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Match.class, "refreshEpoch");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> I_REQUESTED_MEDIA_APPROVAL = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "iRequestedMediaApproval");

  public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, MatchState> MATCH_STATE = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(Match.class, "matchState");

  public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, MediaMessagingApprovalStatus> MEDIA_APPROVAL = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(Match.class, "media_approval");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> MEDIA_APPROVAL_TS = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Match.class, "media_approval_ts");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> VISIBLE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Match.class, "visible");

  /**
   * Index named mtime_vis over modifiedEpoch and visible; the false argument marks it as not
   * unique.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IndexProperty<Match> MTIME_VIS_INDEX = new com.raizlabs.android.dbflow.sql.language.property.IndexProperty<>("mtime_vis", false, Match.class, MODIFIED_EPOCH, VISIBLE);

  /**
   * Seventeen columns, in the same order as the placeholders of getInsertStatementQuery and the
   * bind positions in bindToInsertStatement; all three must change together when a column is
   * added.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID, UNREAD, FIRST_NAME, LAST_NAME_INITIAL, PHOTO_ID, STARRED, MESSAGE, MSG_DIRECTION, IS_QUIZ, INCEPTION_EPOCH, MODIFIED_EPOCH, REFRESH_EPOCH, I_REQUESTED_MEDIA_APPROVAL, MATCH_STATE, MEDIA_APPROVAL, MEDIA_APPROVAL_TS, VISIBLE};

  /**
   * Converts between the model's ObservableBoolean and the integer stored in the starred column;
   * binding, putValues, loadFromCursor and the STARRED property all share it.
   */
  private final ObservableBooleanConverter starredConverter;

  public MatchAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder FlowManager, com.raizlabs.android.dbflow.config.DatabaseDefinition b) {
    super(b);
    // Here FlowManager is the DatabaseHolder parameter, which hides the imported class, so the
    // converter comes from the holder's registry for ObservableBoolean; the cast throws if a
    // converter of another type is registered there.
    starredConverter = (ObservableBooleanConverter) FlowManager.getTypeConverterForClass(ObservableBoolean.class);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Match Match) {
    // Delegates so that ContentValues-based writes and putValues share one column mapping.
    putValues(contentValues, Match);
  }

  /**
   * Fills the 17 placeholders of the insert statement, each at its fixed position plus index; with
   * index 0, ID goes to placeholder 1 and visible to 17. Absent strings and enums become SQL NULL,
   * except media approval.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sQLiteStatement, Match Match, int index) {
    {
      String str = Match.ID;
      if (str != null) {
        sQLiteStatement.bindString(1 + index, str);
      } else {
        sQLiteStatement.bindNull(1 + index);
      }
    }
    // Booleans are stored as 1 for true and 0 for false; isQuiz, iRequestedMediaApproval and
    // visible use the same encoding.
    sQLiteStatement.bindLong(2 + index, Match.getUnread() ? 1 : 0);

    {
      String str = Match.getFirstName();
      if (str != null) {
        sQLiteStatement.bindString(3 + index, str);
      } else {
        sQLiteStatement.bindNull(3 + index);
      }
    }

    {
      String str = Match.getLastNameInitial();
      if (str != null) {
        sQLiteStatement.bindString(4 + index, str);
      } else {
        sQLiteStatement.bindNull(4 + index);
      }
    }

    // Only the photo's ID is written here; saveForeignKeys saves the photo row itself.
    if (Match.getPhoto() != null) {
      sQLiteStatement.bindString(5 + index, Match.getPhoto().getID());
    } else  {
      sQLiteStatement.bindNull(5 + index);
    }

    {
      // A null starred value skips the converter and binds NULL; otherwise the converter's integer
      // is bound, and a null result from the converter also binds NULL.
      Integer num = Match.getStarred() != null ?
          starredConverter.getDBValue(Match.getStarred()) : null;
      if (num != null) {
        sQLiteStatement.bindLong(6 + index, num);
      } else {
        sQLiteStatement.bindNull(6 + index);
      }
    }

    {
      String str = Match.getMessage();
      if (str != null) {
        sQLiteStatement.bindString(7 + index, str);
      } else {
        sQLiteStatement.bindNull(7 + index);
      }
    }

    {
      String str = Match.getMsgDirection() != null ? Match.getMsgDirection().name() : null;
      if (str != null) {
        sQLiteStatement.bindString(8 + index, str);
      } else {
        sQLiteStatement.bindNull(8 + index);
      }
    }
    // The isQuiz column receives getFlagged, and loadFromCursor reads it back into setFlagged.
    sQLiteStatement.bindLong(9 + index, Match.getFlagged() ? 1 : 0);
    // Epoch values are bound directly with bindLong and have no NULL branch.
    sQLiteStatement.bindLong(10 + index, Match.getInceptionEpoch());
    sQLiteStatement.bindLong(11 + index, Match.getModifiedEpoch());
    sQLiteStatement.bindLong(12 + index, Match.getRefreshEpoch());
    sQLiteStatement.bindLong(13 + index, Match.getRequestedByMe() ? 1 : 0);

    {
      String str = Match.getMatchState() != null ? Match.getMatchState().name() : null;
      if (str != null) {
        sQLiteStatement.bindString(14 + index, str);
      } else {
        sQLiteStatement.bindNull(14 + index);
      }
    }

    {
      // A missing approval status is stored as "NotRequested"
      String str = Match.getMediaApproval() != null ? Match.getMediaApproval().name() : null;
      if (str != null) {
        sQLiteStatement.bindString(15 + index, str);
      } else {
        sQLiteStatement.bindString(15 + index, "NotRequested");
      }
    }
    sQLiteStatement.bindLong(16 + index, Match.getMediaApprovalEpoch());
    sQLiteStatement.bindLong(17 + index, Match.getVisible() ? 1 : 0);
  }

  /**
   * Builds the same 17 values as bindToInsertStatement, keyed by backquoted column name instead of
   * position; a missing media approval is stored as NotRequested here too.
   */
  public final void putValues(ContentValues contentValues, Match Match) {

    {
      String str = Match.ID;
      contentValues.put("`ID`", str != null ? str :
          null  );
    }
    contentValues.put("`unread`", Integer.valueOf(Match.getUnread() ? 1 : 0));

    {
      String str = Match.getFirstName();
      contentValues.put("`firstName`", str != null ? str :
          null  );
    }

    {
      String str = Match.getLastNameInitial();
      contentValues.put("`lastNameInitial`", str != null ? str :
          null  );
    }

    if (Match.getPhoto() != null) {
      contentValues.put("`photo_ID`", Match.getPhoto().getID());
    } else {
      contentValues.putNull("photo_ID");
    }

    {
      // Uses the same converter path as the insert binding, so both write paths store identical
      // starred values.
      Integer num = Match.getStarred() != null ?
          starredConverter.getDBValue(Match.getStarred()) : null;
      contentValues.put("`starred`", num != null ? num :
          null  );
    }

    {
      String str = Match.getMessage();
      contentValues.put("`message`", str != null ? str :
          null  );
    }

    {
      String str = Match.getMsgDirection() != null ? Match.getMsgDirection().name() : null;
      contentValues.put("`msgDirection`", str != null ? str :
          null  );
    }
    contentValues.put("`isQuiz`", Integer.valueOf(Match.getFlagged() ? 1 : 0));
    contentValues.put("`inceptionEpoch`", Long.valueOf(Match.getInceptionEpoch()));
    contentValues.put("`modifiedEpoch`", Long.valueOf(Match.getModifiedEpoch()));
    contentValues.put("`refreshEpoch`", Long.valueOf(Match.getRefreshEpoch()));
    contentValues.put("`iRequestedMediaApproval`", Integer.valueOf(Match.getRequestedByMe() ? 1 : 0));

    {
      String str = Match.getMatchState() != null ? Match.getMatchState().name() : null;
      contentValues.put("`matchState`", str != null ? str :
          null  );
    }

    {
      String str = Match.getMediaApproval() != null ? Match.getMediaApproval().name() : null;
      contentValues.put("`media_approval`", str != null ? str :
          "NotRequested"  );
    }
    contentValues.put("`media_approval_ts`", Long.valueOf(Match.getMediaApprovalEpoch()));
    contentValues.put("`visible`", Integer.valueOf(Match.getVisible() ? 1 : 0));
  }

  /**
   * Counts rows whose ID equals the model's ID and reports whether any exist; a null ID is passed
   * straight to the equality condition.
   */
  @Override
  public final boolean exists(Match Match, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(Match.class).where(getPrimaryConditionClause(Match)).hasData(wrapper);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Match Match) {
    com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
    clause.and(ID.eq(Match.ID));
    return clause;
  }

  /**
   * Fills an existing Match from the cursor's current row, looking up each column by name so that
   * missing columns are tolerated. A column that is absent (index -1) or NULL resets the field:
   * strings and enums to null, booleans to false, epochs to 0 and media approval to NotRequested.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, Match Match) {
    {
      int index = cursor.getColumnIndex("ID");
      // Checking index != -1 first keeps isNull from being called with an invalid column index.
      if (index != -1 && !cursor.isNull(index)) {
        Match.ID = cursor.getString(index);
      } else {
        Match.ID = null;
      }
    }

    {
      int index = cursor.getColumnIndex("unread");
      if (index != -1 && !cursor.isNull(index)) {
        // Only the value 1 reads as true; 0 or any other number, such as 2, reads as false.
        Match.setUnread(cursor.getInt(index) == 1);
      } else {
        Match.setUnread(false);
      }
    }

    {
      int index = cursor.getColumnIndex("firstName");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setFirstName(cursor.getString(index));
      } else {
        Match.setFirstName(null);
      }
    }

    {
      int index = cursor.getColumnIndex("lastNameInitial");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setLastNameInitial(cursor.getString(index));
      } else {
        Match.setLastNameInitial(null);
      }
    }

    {
      // The photo is loaded from its own table by the stored ID
      int index = cursor.getColumnIndex("photo_ID");
      // Runs one query per loaded row against PhotoMediaTable.idColumn; querySingle returns the
      // first match, or null when no photo row has that ID.
      if (index != -1 && !cursor.isNull(index)) {
        Match.setPhoto(com.raizlabs.android.dbflow.sql.language.SQLite
            .select()
            .from(PhotoMedia.class)
            .where()
            .and(PhotoMediaTable.idColumn.eq(cursor.getString(index))).querySingle());
      } else  {
        Match.setPhoto(null);
      }
    }

    {
      int index = cursor.getColumnIndex("starred");
      if (index != -1 && !cursor.isNull(index)) {
        // The stored integer goes back through the converter. For a NULL column the converter is
        // still called with null, so the model value comes from the converter rather than being
        // set to null here.
        Match.setStarred(starredConverter.getModelValue(cursor.getInt(index)));
      } else {
        Match.setStarred(starredConverter.getModelValue(null));
      }
    }

    {
      int index = cursor.getColumnIndex("message");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setMessage(cursor.getString(index));
      } else {
        Match.setMessage(null);
      }
    }

    {
      int index = cursor.getColumnIndex("msgDirection");
      if (index != -1 && !cursor.isNull(index)) {
        try {
          // A stored name that is not a MessageDirection constant makes valueOf throw
          // IllegalArgumentException, and the field is read as null instead of failing the load.
          Match.setMsgDirection(MessageDirection.valueOf(cursor.getString(index)));
        } catch (IllegalArgumentException exception) {
          Match.setMsgDirection(null);
        }
      } else {
        Match.setMsgDirection(null);
      }
    }

    {
      int index = cursor.getColumnIndex("isQuiz");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setFlagged(cursor.getInt(index) == 1);
      } else {
        Match.setFlagged(false);
      }
    }

    {
      int index = cursor.getColumnIndex("inceptionEpoch");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setInceptionEpoch(cursor.getLong(index));
      } else {
        Match.setInceptionEpoch(0);
      }
    }

    {
      int index = cursor.getColumnIndex("modifiedEpoch");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setModifiedEpoch(cursor.getLong(index));
      } else {
        Match.setModifiedEpoch(0);
      }
    }

    {
      int index = cursor.getColumnIndex("refreshEpoch");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setRefreshEpoch(cursor.getLong(index));
      } else {
        Match.setRefreshEpoch(0);
      }
    }

    {
      int index = cursor.getColumnIndex("iRequestedMediaApproval");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setRequestedByMe(cursor.getInt(index) == 1);
      } else {
        Match.setRequestedByMe(false);
      }
    }

    {
      int index = cursor.getColumnIndex("matchState");
      if (index != -1 && !cursor.isNull(index)) {
        try {
          Match.setMatchState(MatchState.valueOf(cursor.getString(index)));
        } catch (IllegalArgumentException exception) {
          Match.setMatchState(null);
        }
      } else {
        Match.setMatchState(null);
      }
    }

    {
      int index = cursor.getColumnIndex("media_approval");
      if (index != -1 && !cursor.isNull(index)) {
        try {
          // An unknown status name falls back to NotRequested through parseMediaApproval, matching
          // the value written when the status is null.
          Match.setMediaApproval(MediaMessagingApprovalStatus.valueOf(cursor.getString(index)));
        } catch (IllegalArgumentException exception) {
          Match.parseMediaApproval("NotRequested");
        }
      } else {
        Match.parseMediaApproval("NotRequested");
      }
    }

    {
      int index = cursor.getColumnIndex("media_approval_ts");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setMediaApprovalEpoch(cursor.getLong(index));
      } else {
        Match.setMediaApprovalEpoch(0);
      }
    }

    {
      int index = cursor.getColumnIndex("visible");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setVisible(cursor.getInt(index) == 1);
      } else {
        Match.setVisible(false);
      }
    }
  }

  /**
   * Gives DBFlow an empty Match for loadFromCursor to fill.
   */
  @Override
  public final Match newInstance() {
    return new Match();
  }

  /**
   * Saves the linked photo through the same database wrapper so that the row photo_ID points to
   * exists; a null photo saves nothing.
   */
  @Override
  public final void saveForeignKeys(Match Match, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    if (Match.getPhoto() != null) {
      Match.getPhoto().save(wrapper);
    }
  }

  @Override
  public final Class<Match> getModelClass() {
    return Match.class;
  }

  /**
   * Schema for the Match table: ID is the primary key, and photo_ID references the ID column of
   * the PhotoMedia table, whose name is resolved at runtime. Deleting a photo row sets photo_ID to
   * NULL in the rows that point to it.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Match`(`ID` TEXT NOT NULL,`unread` INTEGER NOT NULL,`firstName` TEXT NOT NULL,`lastNameInitial` TEXT,`photo_ID` TEXT,`starred` TEXT NOT NULL,`message` TEXT,`msgDirection` TEXT NOT NULL,`isQuiz` INTEGER NOT NULL,`inceptionEpoch` INTEGER,`modifiedEpoch` INTEGER NOT NULL,`refreshEpoch` INTEGER NOT NULL,`iRequestedMediaApproval` INTEGER,`matchState` TEXT,`media_approval` TEXT,`media_approval_ts` INTEGER,`visible` INTEGER, PRIMARY KEY(`ID`), FOREIGN KEY(`photo_ID`) REFERENCES " + FlowManager.getTableName(PhotoMedia.class) + "(`ID`) ON UPDATE NO ACTION ON DELETE SET NULL);";
  }

  /**
   * Returned already backquoted for direct use in SQL.
   */
  @Override
  public final String getTableName() {
    return "`Match`";
  }

  /**
   * The column order here fixes the bind positions that bindToInsertStatement uses.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Match`(`ID`,`unread`,`firstName`,`lastNameInitial`,`photo_ID`,`starred`,`message`,`msgDirection`,`isQuiz`,`inceptionEpoch`,`modifiedEpoch`,`refreshEpoch`,`iRequestedMediaApproval`,`matchState`,`media_approval`,`media_approval_ts`,`visible`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
