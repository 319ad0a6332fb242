package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.databinding.ObservableBoolean;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import dorlalia.com.twinkle.util.ObservableBooleanConverter;

/**
 * Stores ProfileRecord in the `Conversation` table, keyed by the id of its linked Match.
 */
@SuppressWarnings("all")
public final class ConversationTable extends com.raizlabs.android.dbflow.structure.g<ProfileRecord> {
  public static final com.raizlabs.android.dbflow.sql.language.u.g<String> profileIdColumn = new com.raizlabs.android.dbflow.sql.language.u.g<String>(ProfileRecord.class, "profileID");

  public static final com.raizlabs.android.dbflow.sql.language.u.g<String> connectionIdColumn = new com.raizlabs.android.dbflow.sql.language.u.g<String>(ProfileRecord.class, "connection_ID");

  /**
   * Gender is stored as the enum constant name, so renaming a constant orphans stored rows.
   */
  public static final com.raizlabs.android.dbflow.sql.language.u.j<String, Profile.Gender> genderColumn = new com.raizlabs.android.dbflow.sql.language.u.j<String, Profile.Gender>(ProfileRecord.class, "gender");

  public static final com.raizlabs.android.dbflow.sql.language.u.f fetchEpochColumn = new com.raizlabs.android.dbflow.sql.language.u.f(ProfileRecord.class, "fetchEpoch");

  /**
   * The column type here is Integer, but the CREATE statement declares the column TEXT.
   */
  public static final com.raizlabs.android.dbflow.sql.language.u.i<Integer, ObservableBoolean> otherInDoghouseColumn = new com.raizlabs.android.dbflow.sql.language.u.i<Integer, ObservableBoolean>(ProfileRecord.class, "otherInDoghouse", true,
      new com.raizlabs.android.dbflow.sql.language.u.i.a_2() {
    @Override
    public c.e.a.a.b.f a(Class<?> modelClass) {
      return ((ConversationTable) FlowManager.f(modelClass)).doghouseConverter;
    }
  });

  public static final com.raizlabs.android.dbflow.sql.language.u.c_2[] allColumns = new com.raizlabs.android.dbflow.sql.language.u.c_2[] {profileIdColumn,connectionIdColumn,genderColumn,fetchEpochColumn,otherInDoghouseColumn};

  private final ObservableBooleanConverter doghouseConverter;

  public ConversationTable(DatabaseHolder holder,
      com.raizlabs.android.dbflow.config.b_2 databaseDefinition) {
    super(databaseDefinition);
    doghouseConverter = (ObservableBooleanConverter) holder.getTypeConverterForClass(ObservableBoolean.class);
  }

  @Override
  public final void a(ContentValues contentValues, ProfileRecord model) {
    toContentValues(contentValues, model);
  }

  /**
   * Binds five values at start+1 to start+5; connection_ID comes from the linked profile's
   * matchId, or NULL without a profile.
   */
  @Override
  public final void c(com.raizlabs.android.dbflow.structure.l.f statement, ProfileRecord model, int start) {
    String tempprofileID = model.getProfileID();
    if (tempprofileID != null) {
      statement.h(start + 1, tempprofileID);
    } else {
      statement.m(start + 1);
    }
    if (model.getProfile() != null) {
      statement.h(start + 2, model.getProfile().matchId);
    } else {
      statement.m(start + 2);
    }
    String tempgender = null;
    if (model.getGender() != null) {
      tempgender = model.getGender().name();
    }
    if (tempgender != null) {
      statement.h(start + 3, tempgender);
    } else {
      statement.m(start + 3);
    }
    // fetchEpoch is written from getGenerated, which is a primitive and so never NULL.
    statement.o(start + 4, model.getGenerated());
    Integer tempdoghouse = null;
    if (model.getDoghouse() != null) {
      tempdoghouse = doghouseConverter.c(model.getDoghouse());
    }
    if (tempdoghouse != null) {
      statement.o(start + 5, tempdoghouse.intValue());
    } else {
      statement.m(start + 5);
    }
  }

  public final void toContentValues(ContentValues contentValues, ProfileRecord model) {
    String tempprofileID = model.getProfileID();
    contentValues.put("`profileID`", tempprofileID != null ? tempprofileID : null);
    if (model.getProfile() != null) {
      contentValues.put("`connection_ID`", model.getProfile().matchId);
    } else {
      // Unlike the other keys this one is unquoted; it still names the same column.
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
      tempdoghouse = doghouseConverter.c(model.getDoghouse());
    }
    contentValues.put("`otherInDoghouse`", tempdoghouse != null ? tempdoghouse : null);
  }

  @Override
  public final boolean g(ProfileRecord model, com.raizlabs.android.dbflow.structure.l.g wrapper) {
    return com.raizlabs.android.dbflow.sql.language.o.e().b(ProfileRecord.class).s(j(model)).d(wrapper);
  }

  /**
   * Rows are identified by the linked Match id; without a profile the clause matches a NULL key.
   */
  @Override
  public final com.raizlabs.android.dbflow.sql.language.e j(ProfileRecord model) {
    com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.D();
    if(model.getProfile() != null) {
      clause.B(connectionIdColumn.i(model.getProfile().matchId));
    } else {
      clause.B(connectionIdColumn.b(null));
    }
    return clause;
  }

  @Override
  public final void o(Cursor cursor, ProfileRecord model) {
    int index = cursor.getColumnIndex("profileID");
    if(index != -1 && !cursor.isNull(index)) {
      model.setProfileID(cursor.getString(index));
    } else {
      model.setProfileID(null);
    }
    index = cursor.getColumnIndex("connection_ID");
    if(index != -1 && !cursor.isNull(index)) {
      // Loads the referenced Match with a separate query per row; if none exists the profile
      // becomes null.
      model.setProfile((Match) com.raizlabs.android.dbflow.sql.language.o.d().b(Match.class).r().p(MatchAdapter.ID.i(cursor.getString(index))).n());
    } else {
      model.setProfile(null);
    }
    index = cursor.getColumnIndex("gender");
    if(index != -1 && !cursor.isNull(index)) {
      // A stored name that no longer matches a Gender constant is read as null instead of failing
      // the whole row.
      try {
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
      model.setGenerated(0L);
    }
    index = cursor.getColumnIndex("otherInDoghouse");
    if(index != -1 && !cursor.isNull(index)) {
      model.setDoghouse(doghouseConverter.e(cursor.getInt(index)));
    } else {
      // NULL is passed to the converter, so the converter decides the default ObservableBoolean.
      model.setDoghouse((ObservableBoolean) doghouseConverter.f(null));
    }
  }

  @Override
  public final ProfileRecord r() {
    return new ProfileRecord();
  }

  /**
   * Saves the linked Match before this row, so the foreign key target exists on insert.
   */
  @Override
  public final void G(ProfileRecord model, com.raizlabs.android.dbflow.structure.l.g wrapper) {
    if(model.getProfile() != null) {
      model.getProfile().save(wrapper);
    }
  }

  @Override
  public final Class<ProfileRecord> i() {
    return ProfileRecord.class;
  }

  @Override
  public final String w() {
    // Deleting the referenced Match deletes this conversation through ON DELETE CASCADE.
    return "CREATE TABLE IF NOT EXISTS `Conversation`(`profileID` TEXT NOT NULL,`connection_ID` TEXT,`gender` TEXT,`fetchEpoch` INTEGER NOT NULL,`otherInDoghouse` TEXT NOT NULL, PRIMARY KEY(`connection_ID`), FOREIGN KEY(`connection_ID`) REFERENCES " + FlowManager.j(Match.class) + "(`ID`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final String b() {
    return "`Conversation`";
  }

  @Override
  public final String z() {
    return "INSERT INTO `Conversation`(`profileID`,`connection_ID`,`gender`,`fetchEpoch`,`otherInDoghouse`) VALUES (?,?,?,?,?)";
  }
}
