/*
 * Maps Prospect objects to the `Prospect` table, keyed by profileID, through DBFlow's ModelAdapter
 * contract. The new-status flag is stored in the `neww` column through an
 * ObservableBooleanConverter, which the constructor takes from the DatabaseHolder; the NEW
 * property reaches that same converter through whichever adapter FlowManager has registered. The
 * photo is stored only as its ID in `photo_ID`, a foreign key to PhotoMedia: saveForeignKeys
 * writes the PhotoMedia row, and loadFromCursor runs a second query to fetch it back. The seen
 * flag is stored as 0 or 1 in `matchesCurrentSearch`.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import dorlalia.com.twinkle.util.ObservableBooleanConverter;

public final class ProspectAdapter2 extends ModelAdapter<Prospect> {

	/**
	 * Shared by bindToInsertStatement, putColumnValues and loadFromCursor for the `neww` column,
	 * and read from outside through the NEW property.
	 */
	private final ObservableBooleanConverter boolConverter;
	 public final static Property<String> PROFILE_ID = new Property<>(Prospect.class, "profileID");

	 // The converter is taken from the adapter registered for the table
	 public final static TypeConvertedProperty<Integer, ObservableBoolean> NEW = new TypeConvertedProperty<>(Prospect.class, "neww", true,
		new TypeConvertedProperty.TypeConverterGetter() {
		@Override
		public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> table) {
			// The cast requires the adapter registered for the table to be a ProspectAdapter2; any
			// other adapter type throws ClassCastException.
			return ((ProspectAdapter2) FlowManager.getInstanceAdapter(table)).boolConverter;
		}
		});

	 public final static Property<String> NAME = new Property<>(Prospect.class, "name");

	 public final static Property<String> PHOTO_ID = new Property<>(Prospect.class, "photo_ID");

	 public final static Property<String> SHOUT = new Property<>(Prospect.class, "shout");

	 public final static com.raizlabs.android.dbflow.sql.language.property.Property<Long> LIKED_EPOCH = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Prospect.class, "likedEpoch");

	 public final static Property<Boolean> MATCHES_CURRENT_SEARCH = new Property<>(Prospect.class, "matchesCurrentSearch");

	 public final static IProperty[] ALL_PROPERTIES = {PROFILE_ID, NEW, NAME, PHOTO_ID, SHOUT, LIKED_EPOCH, MATCHES_CURRENT_SEARCH};

	 /**
	  * Non-unique index named likedEpoch over the likedEpoch column.
	  */
	 public final static IndexProperty<Prospect> LIKED_EPOCH_INDEX =  new IndexProperty<>("likedEpoch",false, Prospect.class, LIKED_EPOCH);

	public ProspectAdapter2(DatabaseHolder databaseDefinition, DatabaseDefinition holderDefinition) {
		super(holderDefinition);
		// The converter the holder has registered for ObservableBoolean must be an
		// ObservableBooleanConverter, or this cast throws when the adapter is built.
		boolConverter = (ObservableBooleanConverter) databaseDefinition.getTypeConverterForClass(ObservableBoolean.class);
	}

	@Override
	public final Class<Prospect> getModelClass() {
		return Prospect.class;
	}

	@Override
	public final String getTableName() {
		return "`Prospect`";
	}

	@Override
	public final void bindToContentValues(@NonNull ContentValues values, @NonNull Prospect model) {
		putColumnValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(@NonNull DatabaseStatement statement, @NonNull Prospect model, int start) {
		if (model.profileID != null) {
			statement.bindString(1 + start, model.profileID);
		} else {
			statement.bindNull(1 + start);
		}

		Integer refxneww;
		// A null status and a null value from the converter both end up as SQL NULL in the `neww`
		// column.
		if (model.getNewStatus() != null) {
			refxneww = boolConverter.getDBValue(model.getNewStatus());
		} else {
			refxneww = null;
		}
		if (refxneww != null) {
			statement.bindLong(2 + start, refxneww);
		} else {
			statement.bindNull(2 + start);
		}

		if (model.getName() != null) {
			statement.bindString(3 + start, model.getName());
		} else {
			statement.bindNull(3 + start);
		}

		if (model.getPhoto() != null) {
			// Only the photo's ID is written here; saveForeignKeys saves the PhotoMedia row
			// itself.
			statement.bindString(4 + start, model.getPhoto().getID());
		} else {
			statement.bindNull(4 + start);
		}
		if (model.getShout() != null) {
			statement.bindString(5 + start, model.getShout());
		} else {
			statement.bindNull(5 + start);
		}

		statement.bindLong(6 + start, model.getLikedEpoch());
		// getSeen is stored in the matchesCurrentSearch column as 1 for true and 0 for false.
		statement.bindLong(7 + start, model.getSeen() ? 1L : 0L);
	}

	/**
	 * Builds the same seven column values as bindToInsertStatement, with the same conversions, for
	 * DBFlow's ContentValues-based writes.
	 */
	public final void putColumnValues(@NonNull ContentValues values, @NonNull Prospect model) {
		values.put("`profileID`", model.profileID != null ? model.profileID : null);
		Integer refxneww;
		if (model.getNewStatus() != null) {
			refxneww = boolConverter.getDBValue(model.getNewStatus());
		} else {
			refxneww = null;
		}
		values.put("`neww`", refxneww != null ? refxneww : null);
		values.put("`name`", model.getName() != null ? model.getName() : null);
		if (model.getPhoto() != null) {
			values.put("`photo_ID`", model.getPhoto().getID());
		} else {
			values.putNull("photo_ID");
		}
		values.put("`shout`", model.getShout() != null ? model.getShout() : null);
		values.put("`likedEpoch`", model.getLikedEpoch());
		values.put("`matchesCurrentSearch`", model.getSeen() ? 1 : 0);

	}

	@Override
	public final boolean exists(@NonNull Prospect model, @NonNull DatabaseWrapper wrapper) {
		return SQLite.selectCountOf().from(Prospect.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(@NonNull Prospect model) {
		OperatorGroup c = OperatorGroup.clause();
		c.and(PROFILE_ID.eq(model.profileID));
		return c;
	}

	@Override
	public final void loadFromCursor(@NonNull Cursor cursor, @NonNull Prospect model) {
			int columnIndexprofileID = cursor.getColumnIndex("profileID");
			if (columnIndexprofileID != -1 && !cursor.isNull(columnIndexprofileID)) {
				model.profileID = cursor.getString(columnIndexprofileID);
			} else {
				model.profileID = null;
			}
			int columnIndexneww = cursor.getColumnIndex("neww");
			if (columnIndexneww != -1 && !cursor.isNull(columnIndexneww)) {
				// The converter turns the stored integer back into an ObservableBoolean, and get()
				// unwraps it to the boolean that setNew takes.
				model.setNew(boolConverter.getModelValue(cursor.getInt(columnIndexneww)).get());
			} else {
				model.setNew(false);
			}
			int columnIndexname = cursor.getColumnIndex("name");
			if (columnIndexname != -1 && !cursor.isNull(columnIndexname)) {
				model.setName(cursor.getString(columnIndexname));
			} else {
				model.setName(null);
			}
			int columnIndexphoto_ID = cursor.getColumnIndex("photo_ID");
			if (columnIndexphoto_ID != -1 && !cursor.isNull(columnIndexphoto_ID)) {
				// Each loaded row runs its own query for the PhotoMedia with that ID. If no such
				// row exists, querySingle returns null and the photo is left null.
				model.setPhoto(SQLite.select().from(PhotoMedia.class).where()
				.and(PhotoMediaTable.idColumn.eq(cursor.getString(columnIndexphoto_ID))).querySingle());
			} else {
				model.setPhoto(null);
			}
			int columnIndexshout = cursor.getColumnIndex("shout");
			if (columnIndexshout != -1 && !cursor.isNull(columnIndexshout)) {
				model.setShout(cursor.getString(columnIndexshout));
			} else {
				model.setShout(null);
			}
			int columnIndexlikedEpoch = cursor.getColumnIndex("likedEpoch");
			if (columnIndexlikedEpoch != -1 && !cursor.isNull(columnIndexlikedEpoch)) {
				model.setLikedEpoch(cursor.getLong(columnIndexlikedEpoch));
			} else {
				model.setLikedEpoch(0);
			}
			int columnIndexmatchesCurrentSearch = cursor.getColumnIndex("matchesCurrentSearch");
			if (columnIndexmatchesCurrentSearch != -1 && !cursor.isNull(columnIndexmatchesCurrentSearch)) {
				// Only the value 1 reads as true; 0 or any other integer, such as 2, reads as
				// false.
				model.setSeen(cursor.getInt(columnIndexmatchesCurrentSearch) == 1);
			} else {
				model.setSeen(false);
			}
	}

	@Override
	public final String getCreationQuery() {
		// photo_ID and shout are the only nullable columns, and ON DELETE SET NULL clears photo_ID
		// when the referenced PhotoMedia row is deleted. The PhotoMedia table name is resolved
		// through FlowManager each time this query is built.
		return "CREATE TABLE IF NOT EXISTS `Prospect`(`profileID` TEXT NOT NULL,`neww` TEXT NOT NULL,`name` TEXT NOT NULL,`photo_ID` TEXT,`shout` TEXT,`likedEpoch` INTEGER NOT NULL,`matchesCurrentSearch` INTEGER NOT NULL, PRIMARY KEY(`profileID`), FOREIGN KEY(`photo_ID`) REFERENCES " + FlowManager.getTableName(PhotoMedia.class) + "(`ID`) ON UPDATE NO ACTION ON DELETE SET NULL);";
	}

	// The referenced photo is saved along with the prospect
	@Override
	public final void saveForeignKeys(@NonNull Prospect model, @NonNull DatabaseWrapper wrapper) {
		// The photo is saved through the same DatabaseWrapper as the prospect, and a prospect
		// without a photo saves nothing extra.
		if (model.getPhoto() != null){
			model.getPhoto().save(wrapper);
		}
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `Prospect`(`profileID`,`neww`,`name`,`photo_ID`,`shout`,`likedEpoch`,`matchesCurrentSearch`) VALUES (?,?,?,?,?,?,?)";
	}

	@Override
	public final Prospect newInstance() {
		return new Prospect();
	}
}
