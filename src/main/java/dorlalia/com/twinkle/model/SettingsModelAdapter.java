/*
 * Maps NotificationSettings objects to a table named `SettingsModel` through DBFlow's ModelAdapter
 * contract, keyed by the short row ID in `dummyKey`. The seven boolean flags are written as 1 or 0
 * and read back as true only for 1. The stay-days value is a float stored as REAL, and the
 * stay-credits value is a short. Column names differ from the getter names, so
 * bindToInsertStatement, putColumnValues and loadFromCursor each carry the same getter-to-column
 * pairing, which must stay in step with getInsertStatementQuery and getCreationQuery.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class SettingsModelAdapter extends ModelAdapter<NotificationSettings> {

	 /**
	  * Primary key column, filled from getRowId and used alone by getPrimaryConditionClause.
	  */
	 public final static com.raizlabs.android.dbflow.sql.language.property.Property<Short> DUMMY_KEY = new com.raizlabs.android.dbflow.sql.language.property.Property<Short>(NotificationSettings.class, "dummyKey");

	 public final static Property<Boolean> MATCHPLAY_ENABLED = new Property<>(NotificationSettings.class, "matchplayEnabled");

	 public final static Property<Boolean> MATCHPLAY_LOCKED = new Property<>(NotificationSettings.class, "matchplayLocked");

	 public final static Property<Boolean> PN_MATCHES = new Property<>(NotificationSettings.class, "pnMatches");

	 public final static Property<Boolean> PN_PROSPECTS = new Property<>(NotificationSettings.class, "pnProspects");

	 public final static Property<Boolean> PN_MESSAGES = new Property<>(NotificationSettings.class, "pnMessages");

	 public final static Property<Boolean> PN_MATCHPLAY_REGENERATED = new Property<>(NotificationSettings.class, "pnMatchplayRegenerated");

	 public final static Property<Boolean> PN_ANNOUNCEMENTS = new Property<>(NotificationSettings.class, "pnAnnouncements");

	 public final static com.raizlabs.android.dbflow.sql.language.property.Property<Float> STAY_EARN_DAYS_TILL_REWARD = new com.raizlabs.android.dbflow.sql.language.property.Property<Float>(NotificationSettings.class, "stayEarnDaysTillReward");

	 public final static com.raizlabs.android.dbflow.sql.language.property.Property<Short> STAY_EARN_REWARD = new com.raizlabs.android.dbflow.sql.language.property.Property<Short>(NotificationSettings.class, "stayEarnReward");

	 public final static IProperty[] ALL_PROPERTIES = {DUMMY_KEY, MATCHPLAY_ENABLED, MATCHPLAY_LOCKED, PN_MATCHES, PN_PROSPECTS, PN_MESSAGES, PN_MATCHPLAY_REGENERATED, PN_ANNOUNCEMENTS, STAY_EARN_DAYS_TILL_REWARD, STAY_EARN_REWARD};

	/**
	 * The DatabaseHolder argument is not used; only the DatabaseDefinition reaches the superclass.
	 */
	public SettingsModelAdapter(DatabaseHolder databaseDefinition, DatabaseDefinition holderDefinition) {
		super(holderDefinition);
	}

	@Override
	public final Class<NotificationSettings> getModelClass() {
		return NotificationSettings.class;
	}

	@Override
	public final String getTableName() {
		// The table name differs from the model class name; queries built from
		// NotificationSettings.class reach `SettingsModel` through this adapter.
		return "`SettingsModel`";
	}

	@Override
	public final void bindToContentValues(@NonNull ContentValues values, @NonNull NotificationSettings model) {
		putColumnValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(@NonNull DatabaseStatement statement, @NonNull NotificationSettings model, int start) {
		statement.bindLong(1 + start, model.getRowId());

		// Getter-to-column pairs: getMpEnabled to matchplayEnabled, getMpLocked to
		// matchplayLocked, getPnMatch to pnMatches, getPnProspect to pnProspects, getPnMessage to
		// pnMessages, getPnMpregen to pnMatchplayRegenerated, getPnAnnounce to pnAnnouncements.
		statement.bindLong(2 + start, model.getMpEnabled() ? 1L : 0L);
		statement.bindLong(3 + start, model.getMpLocked() ? 1L : 0L);
		statement.bindLong(4 + start, model.getPnMatch() ? 1L : 0L);
		statement.bindLong(5 + start, model.getPnProspect() ? 1L : 0L);
		statement.bindLong(6 + start, model.getPnMessage() ? 1L : 0L);
		statement.bindLong(7 + start, model.getPnMpregen() ? 1L : 0L);
		statement.bindLong(8 + start, model.getPnAnnounce() ? 1L : 0L);
		// The float is widened to double for binding and stored in the REAL column
		// stayEarnDaysTillReward.
		statement.bindDouble(9 + start, model.getStayDays());
		statement.bindLong(10 + start, model.getStayCredits());
	}

	/**
	 * Builds the same ten values, pairings and 1/0 encoding as bindToInsertStatement, for DBFlow's
	 * ContentValues-based writes.
	 */
	public final void putColumnValues(@NonNull ContentValues values, @NonNull NotificationSettings model) {
		values.put("`dummyKey`", model.getRowId());

		values.put("`matchplayEnabled`", model.getMpEnabled() ? 1 : 0);
		values.put("`matchplayLocked`", model.getMpLocked() ? 1 : 0);
		values.put("`pnMatches`", model.getPnMatch() ? 1 : 0);
		values.put("`pnProspects`", model.getPnProspect() ? 1 : 0);
		values.put("`pnMessages`", model.getPnMessage() ? 1 : 0);
		values.put("`pnMatchplayRegenerated`", model.getPnMpregen() ? 1 : 0);
		values.put("`pnAnnouncements`", model.getPnAnnounce() ? 1 : 0);
		values.put("`stayEarnDaysTillReward`", model.getStayDays());
		values.put("`stayEarnReward`", model.getStayCredits());
	}

	@Override
	public final boolean exists(@NonNull NotificationSettings model, @NonNull DatabaseWrapper wrapper) {
		// Counts rows whose dummyKey equals the model's row ID; any match means the settings row
		// is present.
		return SQLite.selectCountOf().from(NotificationSettings.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(@NonNull NotificationSettings model) {
		OperatorGroup c = OperatorGroup.clause();
		c.and(DUMMY_KEY.eq(model.getRowId()));
		return c;
	}

	@Override
	public final void loadFromCursor(@NonNull Cursor cursor, @NonNull NotificationSettings model) {
			int columnIndexdummyKey = cursor.getColumnIndex("dummyKey");
			if (columnIndexdummyKey != -1 && !cursor.isNull(columnIndexdummyKey)) {
				model.setRowId(cursor.getShort(columnIndexdummyKey));
			} else {
				model.setRowId((short) 0);
			}
			int columnIndexmatchplayEnabled = cursor.getColumnIndex("matchplayEnabled");
			if (columnIndexmatchplayEnabled != -1 && !cursor.isNull(columnIndexmatchplayEnabled)) {
				// Only exactly 1 reads as true, and the same holds for all seven flags below, so a
				// stored 2 loads as false.
				model.setMpEnabled(cursor.getInt(columnIndexmatchplayEnabled) == 1);
			} else {
				model.setMpEnabled(false);
			}
			int columnIndexmatchplayLocked = cursor.getColumnIndex("matchplayLocked");
			if (columnIndexmatchplayLocked != -1 && !cursor.isNull(columnIndexmatchplayLocked)) {
				model.setMpLocked(cursor.getInt(columnIndexmatchplayLocked) == 1);
			} else {
				model.setMpLocked(false);
			}
			int columnIndexpnMatches = cursor.getColumnIndex("pnMatches");
			if (columnIndexpnMatches != -1 && !cursor.isNull(columnIndexpnMatches)) {
				model.setPnMatch(cursor.getInt(columnIndexpnMatches) == 1);
			} else {
				model.setPnMatch(false);
			}
			int columnIndexpnProspects = cursor.getColumnIndex("pnProspects");
			if (columnIndexpnProspects != -1 && !cursor.isNull(columnIndexpnProspects)) {
				model.setPnProspect(cursor.getInt(columnIndexpnProspects) == 1);
			} else {
				model.setPnProspect(false);
			}
			int columnIndexpnMessages = cursor.getColumnIndex("pnMessages");
			if (columnIndexpnMessages != -1 && !cursor.isNull(columnIndexpnMessages)) {
				model.setPnMessage(cursor.getInt(columnIndexpnMessages) == 1);
			} else {
				model.setPnMessage(false);
			}
			int columnIndexpnMatchplayRegenerated = cursor.getColumnIndex("pnMatchplayRegenerated");
			if (columnIndexpnMatchplayRegenerated != -1 && !cursor.isNull(columnIndexpnMatchplayRegenerated)) {
				model.setPnMpregen(cursor.getInt(columnIndexpnMatchplayRegenerated) == 1);
			} else {
				model.setPnMpregen(false);
			}
			int columnIndexpnAnnouncements = cursor.getColumnIndex("pnAnnouncements");
			if (columnIndexpnAnnouncements != -1 && !cursor.isNull(columnIndexpnAnnouncements)) {
				model.setPnAnnounce(cursor.getInt(columnIndexpnAnnouncements) == 1);
			} else {
				model.setPnAnnounce(false);
			}
			int columnIndexstayEarnDaysTillReward = cursor.getColumnIndex("stayEarnDaysTillReward");
			if (columnIndexstayEarnDaysTillReward != -1 && !cursor.isNull(columnIndexstayEarnDaysTillReward)) {
				// Read as a float, matching the float written through bindDouble or ContentValues.
				model.setStayDays(cursor.getFloat(columnIndexstayEarnDaysTillReward));
			} else {
				model.setStayDays(0f);
			}
			int columnIndexstayEarnReward = cursor.getColumnIndex("stayEarnReward");
			if (columnIndexstayEarnReward != -1 && !cursor.isNull(columnIndexstayEarnReward)) {
				model.setStayCredits(cursor.getShort(columnIndexstayEarnReward));
			} else {
				model.setStayCredits((short)0);
			}
	}

	@Override
	public final String getCreationQuery() {
		// The seven flag columns are NOT NULL, while stayEarnDaysTillReward and stayEarnReward are
		// nullable; loadFromCursor reads a NULL in either as zero.
		return "CREATE TABLE IF NOT EXISTS `SettingsModel`(`dummyKey` INTEGER,`matchplayEnabled` INTEGER NOT NULL,`matchplayLocked` INTEGER NOT NULL,`pnMatches` INTEGER NOT NULL,`pnProspects` INTEGER NOT NULL,`pnMessages` INTEGER NOT NULL,`pnMatchplayRegenerated` INTEGER NOT NULL,`pnAnnouncements` INTEGER NOT NULL,`stayEarnDaysTillReward` REAL,`stayEarnReward` INTEGER, PRIMARY KEY(`dummyKey`));";
	}

	@Override
	public final String getInsertStatementQuery() {
		// The placeholder order here fixes the bind positions used by bindToInsertStatement.
		return "INSERT INTO `SettingsModel`(`dummyKey`,`matchplayEnabled`,`matchplayLocked`,`pnMatches`,`pnProspects`,`pnMessages`,`pnMatchplayRegenerated`,`pnAnnouncements`,`stayEarnDaysTillReward`,`stayEarnReward`) VALUES (?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final NotificationSettings newInstance() {
		// Returns a blank instance with nothing read from the database; loadFromCursor fills it.
		return new NotificationSettings();
	}
}
