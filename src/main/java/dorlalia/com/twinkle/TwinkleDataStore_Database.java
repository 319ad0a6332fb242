package dorlalia.com.twinkle;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import dorlalia.com.twinkle.model.ConversationTable;
import dorlalia.com.twinkle.model.CountryRecordTable;
import dorlalia.com.twinkle.model.DraftMessageAdapter;
import dorlalia.com.twinkle.model.Match;
import dorlalia.com.twinkle.model.MatchAdapter;
import dorlalia.com.twinkle.model.MatchFilters;
import dorlalia.com.twinkle.model.MatchplayMemberAdapter;
import dorlalia.com.twinkle.model.Message;
import dorlalia.com.twinkle.model.PhotoMediaTable;
import dorlalia.com.twinkle.model.ProfileRecord;
import dorlalia.com.twinkle.model.ProspectAdapter2;
import dorlalia.com.twinkle.model.SettingsModelAdapter;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.model.UserProfileTable;

/**
 * The database "Main" (@Database on TwinkleDataStore): the table adapters of model/ and the
 * schema migrations, in the place of the definition DBFlow's processor would generate.
 * PhotoMedia and Match come before the tables whose foreign keys name them.
 */
public final class TwinkleDataStore_Database extends DatabaseDefinition {

  public TwinkleDataStore_Database(DatabaseHolder holder) {
    addModelAdapter(new PhotoMediaTable(holder, this), holder);
    addModelAdapter(new MatchAdapter(holder, this), holder);
    addModelAdapter(new ConversationTable(holder, this), holder);
    // Fully qualified because dorlalia.com.twinkle has its own MessageAdapter2, which is used as
    // migration 2.
    addModelAdapter(new dorlalia.com.twinkle.model.MessageAdapter2(holder, this), holder);
    addModelAdapter(new ProspectAdapter2(holder, this), holder);
    addModelAdapter(new MatchplayMemberAdapter(holder, this), holder);
    addModelAdapter(new DraftMessageAdapter(holder, this), holder);
    addModelAdapter(new CountryRecordTable(holder, this), holder);
    addModelAdapter(new SettingsModelAdapter(holder, this), holder);
    addModelAdapter(new UserProfileTable(holder, this), holder);
    // Fully qualified because dorlalia.com.twinkle.MatchFiltersAdapter, used as migration 9, has
    // the same simple name.
    addModelAdapter(new dorlalia.com.twinkle.model.MatchFiltersAdapter(holder, this), holder);

    // Columns added after the first schema, one version each; on a new database they all run
    // after the CREATE statements and leave alone the columns those already have.
    addMigration(2, new dorlalia.com.twinkle.MessageAdapter2(Message.class));
    addMigration(3, new DrawableResAdapter(Message.class));
    addMigration(4, new PreferenceRecordAdapter(Match.class));
    addMigration(5, new PreferenceCounterAdapter(Match.class));
    addMigration(6, new EventRecordAdapter(ProfileRecord.class));
    addMigration(7, new UserProfileAdapter(UserProfile.class));
    addMigration(8, new UserProfileExtraAdapter(UserProfile.class));
    addMigration(9, new dorlalia.com.twinkle.MatchFiltersAdapter(MatchFilters.class));
    addMigration(10, new MatchFiltersAdapter2(MatchFilters.class));
    addMigration(11, new DatabaseSetup());
  }

  @Override
  public Class<?> getAssociatedDatabaseClassFile() {
    // Ties this definition to the @Database class TwinkleDataStore.
    return TwinkleDataStore.class;
  }
}
