package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Table adapter mapping ProfileRecord2 onto the MatchplayMember table, which has a single column,
 * profileID. That column is also the primary key.
 */
public final class MatchplayMemberAdapter extends com.raizlabs.android.dbflow.structure.g<ProfileRecord2> {
  public static final com.raizlabs.android.dbflow.sql.language.u.g<String> PROFILE_ID = new com.raizlabs.android.dbflow.sql.language.u.g<>(ProfileRecord2.class, "profileID");

  public static final com.raizlabs.android.dbflow.sql.language.u.c_2[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.u.c_2[]{PROFILE_ID};

  public MatchplayMemberAdapter(com.raizlabs.android.dbflow.config.c_2 FlowManager, com.raizlabs.android.dbflow.config.b_2 b) {
    super(b);
  }

  @Override
  public final void a(ContentValues contentValues, ProfileRecord2 ProfileRecord2) {
    putValues(contentValues, ProfileRecord2);
  }

  @Override
  public final void c(com.raizlabs.android.dbflow.structure.l.f sQLiteStatement, ProfileRecord2 ProfileRecord2, int index) {
    {
      // A null profileID is bound as NULL. The CREATE statement does not mark profileID NOT NULL.
      String str = ProfileRecord2.profileID;
      if (str != null) {
        sQLiteStatement.h(1 + index, str);
      } else {
        sQLiteStatement.m(1 + index);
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

  @Override
  public final boolean g(ProfileRecord2 ProfileRecord2, com.raizlabs.android.dbflow.structure.l.g wrapper) {
    // True when a MatchplayMember row has this profileID.
    return com.raizlabs.android.dbflow.sql.language.o.e().b(ProfileRecord2.class).s(j(ProfileRecord2)).d(wrapper);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.e j(ProfileRecord2 ProfileRecord2) {
    com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.D();
    // Rows are identified only by profileID.
    clause.B(PROFILE_ID.i(ProfileRecord2.profileID));
    return clause;
  }

  @Override
  public final void o(Cursor cursor, ProfileRecord2 ProfileRecord2) {
    {
      int index = cursor.getColumnIndex("profileID");
      // An absent column (index -1) or a NULL value leaves profileID null.
      if (index != -1 && !cursor.isNull(index)) {
        ProfileRecord2.profileID = cursor.getString(index);
      } else {
        ProfileRecord2.profileID = null;
      }
    }
  }

  @Override
  public final ProfileRecord2 r() {
    return new ProfileRecord2();
  }

  @Override
  public final Class<ProfileRecord2> i() {
    return ProfileRecord2.class;
  }

  @Override
  public final String b() {
    return "`MatchplayMember`";
  }

  @Override
  public final String w() {
    return "CREATE TABLE IF NOT EXISTS `MatchplayMember`(`profileID` TEXT, PRIMARY KEY(`profileID`));";
  }

  @Override
  public final String z() {
    return "INSERT INTO `MatchplayMember`(`profileID`) VALUES (?)";
  }
}
