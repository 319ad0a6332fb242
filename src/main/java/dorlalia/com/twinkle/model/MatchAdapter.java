package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.databinding.ObservableBoolean;

import com.raizlabs.android.dbflow.config.FlowManager;

import dorlalia.com.twinkle.util.ObservableBooleanConverter;

/**
 * Table adapter for the Match model. Each column is written, bound and read in one fixed order, so
 * a new column has to be added to the statement binder, the value map, the cursor reader, the
 * CREATE statement and the INSERT statement together.
 */
public final class MatchAdapter extends com.raizlabs.android.dbflow.structure.g<Match> {
  public static final com.raizlabs.android.dbflow.sql.language.u.g<String> ID = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "ID");

  public static final com.raizlabs.android.dbflow.sql.language.u.g<Boolean> UNREAD = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "unread");

  public static final com.raizlabs.android.dbflow.sql.language.u.g<String> FIRST_NAME = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "firstName");

  public static final com.raizlabs.android.dbflow.sql.language.u.g<String> LAST_NAME_INITIAL = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "lastNameInitial");

  public static final com.raizlabs.android.dbflow.sql.language.u.g<String> PHOTO_ID = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "photo_ID");

  // The converter is looked up from the adapter registered for the model class
  public static final com.raizlabs.android.dbflow.sql.language.u.i<Integer, ObservableBoolean> STARRED = new com.raizlabs.android.dbflow.sql.language.u.i<>(Match.class, "starred",
      true, new com.raizlabs.android.dbflow.sql.language.u.i.a_2() {
    @Override
    public c.e.a.a.b.f a(Class<?> modelClass) {
      return ((MatchAdapter)FlowManager.f(modelClass)).
          starredConverter;
    }
  });

  public static final com.raizlabs.android.dbflow.sql.language.u.g<String> MESSAGE = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "message");

  public static final com.raizlabs.android.dbflow.sql.language.u.j<String, MessageDirection> MSG_DIRECTION = new com.raizlabs.android.dbflow.sql.language.u.j<>(Match.class, "msgDirection");

  public static final com.raizlabs.android.dbflow.sql.language.u.g<Boolean> IS_QUIZ = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "isQuiz");

  public static final com.raizlabs.android.dbflow.sql.language.u.f INCEPTION_EPOCH = new com.raizlabs.android.dbflow.sql.language.u.f(Match.class, "inceptionEpoch");

  public static final com.raizlabs.android.dbflow.sql.language.u.f MODIFIED_EPOCH = new com.raizlabs.android.dbflow.sql.language.u.f(Match.class, "modifiedEpoch");

  public static final com.raizlabs.android.dbflow.sql.language.u.f REFRESH_EPOCH = new com.raizlabs.android.dbflow.sql.language.u.f(Match.class, "refreshEpoch");

  public static final com.raizlabs.android.dbflow.sql.language.u.g<Boolean> I_REQUESTED_MEDIA_APPROVAL = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "iRequestedMediaApproval");

  public static final com.raizlabs.android.dbflow.sql.language.u.j<String, MatchState> MATCH_STATE = new com.raizlabs.android.dbflow.sql.language.u.j<>(Match.class, "matchState");

  public static final com.raizlabs.android.dbflow.sql.language.u.j<String, MediaMessagingApprovalStatus> MEDIA_APPROVAL = new com.raizlabs.android.dbflow.sql.language.u.j<>(Match.class, "media_approval");

  public static final com.raizlabs.android.dbflow.sql.language.u.f MEDIA_APPROVAL_TS = new com.raizlabs.android.dbflow.sql.language.u.f(Match.class, "media_approval_ts");

  public static final com.raizlabs.android.dbflow.sql.language.u.g<Boolean> VISIBLE = new com.raizlabs.android.dbflow.sql.language.u.g<>(Match.class, "visible");

  /**
   * Index named mtime_vis over modifiedEpoch and visible; the false argument is passed to the
   * index definition.
   */
  public static final com.raizlabs.android.dbflow.sql.language.u.d_2<Match> MTIME_VIS_INDEX = new com.raizlabs.android.dbflow.sql.language.u.d_2<>("mtime_vis", false, Match.class, MODIFIED_EPOCH, VISIBLE);

  public static final com.raizlabs.android.dbflow.sql.language.u.c_2[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.u.c_2[]{ID, UNREAD, FIRST_NAME, LAST_NAME_INITIAL, PHOTO_ID, STARRED, MESSAGE, MSG_DIRECTION, IS_QUIZ, INCEPTION_EPOCH, MODIFIED_EPOCH, REFRESH_EPOCH, I_REQUESTED_MEDIA_APPROVAL, MATCH_STATE, MEDIA_APPROVAL, MEDIA_APPROVAL_TS, VISIBLE};

  private final ObservableBooleanConverter starredConverter;

  /**
   * The starred converter is fetched once here and cast to the project's own converter type; every
   * read and write of the starred column goes through it.
   */
  public MatchAdapter(com.raizlabs.android.dbflow.config.c_2 FlowManager, com.raizlabs.android.dbflow.config.b_2 b) {
    super(b);
    starredConverter = (ObservableBooleanConverter) FlowManager.getTypeConverterForClass(ObservableBoolean.class);
  }

  @Override
  public final void a(ContentValues contentValues, Match Match) {
    putValues(contentValues, Match);
  }

  @Override
  public final void c(com.raizlabs.android.dbflow.structure.l.f sQLiteStatement, Match Match, int index) {
    {
      String str = Match.matchId;
      if (str != null) {
        sQLiteStatement.h(1 + index, str);
      } else {
        sQLiteStatement.m(1 + index);
      }
    }
    sQLiteStatement.o(2 + index, Match.getUnread() ? 1 : 0);

    {
      String str = Match.getFirstName();
      if (str != null) {
        sQLiteStatement.h(3 + index, str);
      } else {
        sQLiteStatement.m(3 + index);
      }
    }

    {
      String str = Match.getLastNameInitial();
      if (str != null) {
        sQLiteStatement.h(4 + index, str);
      } else {
        sQLiteStatement.m(4 + index);
      }
    }

    if (Match.getPhoto() != null) {
      sQLiteStatement.h(5 + index, Match.getPhoto().getID());
    } else  {
      sQLiteStatement.m(5 + index);
    }

    {
      // Starred is kept as an ObservableBoolean and converted to an integer for storage. A null
      // value is bound as NULL, even though the CREATE statement declares the column NOT NULL.
      Integer num = Match.getStarred() != null ?
          starredConverter.c(Match.getStarred()) : null;
      if (num != null) {
        sQLiteStatement.o(6 + index, num);
      } else {
        sQLiteStatement.m(6 + index);
      }
    }

    {
      String str = Match.getMessage();
      if (str != null) {
        sQLiteStatement.h(7 + index, str);
      } else {
        sQLiteStatement.m(7 + index);
      }
    }

    {
      String str = Match.getMsgDirection() != null ? Match.getMsgDirection().name() : null;
      if (str != null) {
        sQLiteStatement.h(8 + index, str);
      } else {
        sQLiteStatement.m(8 + index);
      }
    }
    // The isQuiz column holds the model's flagged value, and iRequestedMediaApproval below holds
    // requestedByMe.
    sQLiteStatement.o(9 + index, Match.getFlagged() ? 1 : 0);
    sQLiteStatement.o(10 + index, Match.getInceptionEpoch());
    sQLiteStatement.o(11 + index, Match.getModifiedEpoch());
    sQLiteStatement.o(12 + index, Match.getRefreshEpoch());
    sQLiteStatement.o(13 + index, Match.getRequestedByMe() ? 1 : 0);

    {
      String str = Match.getMatchState() != null ? Match.getMatchState().name() : null;
      if (str != null) {
        sQLiteStatement.h(14 + index, str);
      } else {
        sQLiteStatement.m(14 + index);
      }
    }

    {
      // A missing approval status is stored as "NotRequested"
      String str = Match.getMediaApproval() != null ? Match.getMediaApproval().name() : null;
      if (str != null) {
        sQLiteStatement.h(15 + index, str);
      } else {
        // A null approval status is never bound as NULL; it is stored as the text "NotRequested",
        // and the same default is used when reading, so a missing status reads back as not
        // requested.
        sQLiteStatement.h(15 + index, "NotRequested");
      }
    }
    sQLiteStatement.o(16 + index, Match.getMediaApprovalEpoch());
    sQLiteStatement.o(17 + index, Match.getVisible() ? 1 : 0);
  }

  public final void putValues(ContentValues contentValues, Match Match) {

    {
      String str = Match.matchId;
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
      // This key has no backticks, unlike every other key in this map.
      contentValues.putNull("photo_ID");
    }

    {
      Integer num = Match.getStarred() != null ?
          starredConverter.c(Match.getStarred()) : null;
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

  @Override
  public final boolean g(Match Match, com.raizlabs.android.dbflow.structure.l.g wrapper) {
    // True when at least one Match row has this matchId.
    return com.raizlabs.android.dbflow.sql.language.o.e().b(Match.class).s(j(Match)).d(wrapper);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.e j(Match Match) {
    // The row is identified only by matchId, so existence checks and updates match on ID alone.
    com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.D();
    clause.B(ID.i(Match.matchId));
    return clause;
  }

  @Override
  public final void o(Cursor cursor, Match Match) {
    {
      int index = cursor.getColumnIndex("ID");
      // A column that is absent from the cursor (index -1) is treated the same as a NULL value, so
      // partial projections fall back to defaults: null, false or 0.
      if (index != -1 && !cursor.isNull(index)) {
        Match.matchId = cursor.getString(index);
      } else {
        Match.matchId = null;
      }
    }

    {
      int index = cursor.getColumnIndex("unread");
      if (index != -1 && !cursor.isNull(index)) {
        // Only the stored integer 1 reads as true; any other value reads as false.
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
      if (index != -1 && !cursor.isNull(index)) {
        // Only the photo ID is kept in this row; the photo itself is run as a separate query
        // against its own table for each row read. A missing photo row may leave the photo null.
        Match.setPhoto((PhotoMedia)com.raizlabs.android.dbflow.sql.language.o
            .d()
            .b(PhotoMedia.class)
            .r()
            .p(PhotoMediaTable.idColumn.i(cursor.getString(index))).n());
      } else  {
        Match.setPhoto(null);
      }
    }

    {
      int index = cursor.getColumnIndex("starred");
      if (index != -1 && !cursor.isNull(index)) {
        Match.setStarred(starredConverter.e(cursor.getInt(index)));
      } else {
        // For a NULL or missing column, the converter's own handling of null decides the starred
        // value.
        Match.setStarred((ObservableBoolean) starredConverter.f(null));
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
          Match.setMsgDirection(MessageDirection.valueOf(cursor.getString(index)));
        } catch (IllegalArgumentException exception) {
          // A stored name with no matching constant leaves the direction null instead of throwing.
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
          // A stored name with no matching constant leaves the state null instead of throwing.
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
          Match.setMediaApproval(MediaMessagingApprovalStatus.valueOf(cursor.getString(index)));
        } catch (IllegalArgumentException exception) {
          // A stored name with no matching enum constant does not throw; it falls back to
          // "NotRequested", the same as a NULL or missing column.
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

  @Override
  public final Match r() {
    return new Match();
  }

  @Override
  public final void G(Match Match, com.raizlabs.android.dbflow.structure.l.g wrapper) {
    // The photo row is saved before the match row is written, so that photo_ID points to a stored
    // row.
    if (Match.getPhoto() != null) {
      Match.getPhoto().save(wrapper);
    }
  }

  @Override
  public final Class<Match> i() {
    return Match.class;
  }

  @Override
  public final String w() {
    // The photo foreign key uses ON DELETE SET NULL, so deleting a photo clears photo_ID here
    // instead of deleting the match.
    return "CREATE TABLE IF NOT EXISTS `Match`(`ID` TEXT NOT NULL,`unread` INTEGER NOT NULL,`firstName` TEXT NOT NULL,`lastNameInitial` TEXT,`photo_ID` TEXT,`starred` TEXT NOT NULL,`message` TEXT,`msgDirection` TEXT NOT NULL,`isQuiz` INTEGER NOT NULL,`inceptionEpoch` INTEGER,`modifiedEpoch` INTEGER NOT NULL,`refreshEpoch` INTEGER NOT NULL,`iRequestedMediaApproval` INTEGER,`matchState` TEXT,`media_approval` TEXT,`media_approval_ts` INTEGER,`visible` INTEGER, PRIMARY KEY(`ID`), FOREIGN KEY(`photo_ID`) REFERENCES " + FlowManager.j(PhotoMedia.class) + "(`ID`) ON UPDATE NO ACTION ON DELETE SET NULL);";
  }

  @Override
  public final String b() {
    return "`Match`";
  }

  @Override
  public final String z() {
    // Seventeen placeholders, one per column, in the same order as the slots bound by c.
    return "INSERT INTO `Match`(`ID`,`unread`,`firstName`,`lastNameInitial`,`photo_ID`,`starred`,`message`,`msgDirection`,`isQuiz`,`inceptionEpoch`,`modifiedEpoch`,`refreshEpoch`,`iRequestedMediaApproval`,`matchState`,`media_approval`,`media_approval_ts`,`visible`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
