/*
 * Maps Message objects to and from the Message SQLite table through DBFlow's ModelAdapter hooks.
 * Writes go through bindToContentValues or bindToInsertStatement and reads through loadFromCursor,
 * while the row id SQLite assigns on insert comes back through updateAutoIncrement into the
 * model's sequence. getPrimaryConditionClause and exists both key rows on that sequence. The
 * static properties, indexes and SQL strings describe the same nine columns the binders use, so a
 * column change has to be made in each of those places.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

public final class MessageAdapter2 extends com.raizlabs.android.dbflow.structure.ModelAdapter<Message> {
	public MessageAdapter2(com.raizlabs.android.dbflow.config.DatabaseHolder db, com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
		super(holder);
	}
	
	// Binds every column except the auto-increment primary key.
	public final void N(ContentValues values, Message model) {
		// connectionID is read as a field, not through a getter; the creation query makes it a
		// foreign key to the ID of a Match row.
		String String_connectionID_ID = model.connectionID;
		values.put("`connectionID_ID`", String_connectionID_ID != null ? String_connectionID_ID : null);
		String String_text = model.getText();
		values.put("`text`", String_text != null ? String_text : null);
		values.put("`timestamp`", Long.valueOf(model.getTimestamp()));
		// The direction is stored by enum name(), so Out is written as "Out" rather than its wire
		// string "out"; loadFromCursor depends on this when it calls valueOf.
		String String_dir = model.getDirection() != null ? model.getDirection().name() : null;
		values.put("`dir`", String_dir != null ? String_dir : null);
		String String_type = model.getSender();
		values.put("`type`", String_type != null ? String_type : null);
		// The read flag goes into the column named directionChange as 1 or 0.
		values.put("`directionChange`", Integer.valueOf(model.getRead() ? 1 : 0));
		String String_imageURI = model.getMediaUri();
		values.put("`imageURI`", String_imageURI != null ? String_imageURI : null);
		String String_drawableStartResId = model.getReplyTo();
		values.put("`drawableStartResId`", String_drawableStartResId != null ? String_drawableStartResId : null);
	}
	
	@Override
	public final void bindToContentValues(ContentValues values, Message model) {
		// Unlike N alone, this map includes the key: a sequence of 42 writes arbitraryPK = 42, and
		// every other column comes from N.
		values.put("`arbitraryPK`", Integer.valueOf(model.getSequence()));
		N(values, model);
	}
	
	/**
	 * Binds the eight non-key columns at positions start + 1 to start + 8, in the order of
	 * getInsertStatementQuery; with start 0, text lands at index 2 and replyTo at index 8. Null
	 * strings become SQL NULL, and the key is left out so SQLite generates it.
	 */
	@Override
	public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Message model, int start) {
		String String_connectionID_ID = model.connectionID;
		if (String_connectionID_ID != null) {
			statement.bindString(start + 1, String_connectionID_ID);
		} else {
			statement.bindNull(start + 1);
		}
		String String_text = model.getText();
		if (String_text != null) {
			statement.bindString(start + 2, String_text);
		} else {
			statement.bindNull(start + 2);
		}
		statement.bindLong(start + 3, model.getTimestamp());
		String String_dir = model.getDirection() != null ? model.getDirection().name() : null;
		if (String_dir != null) {
			statement.bindString(start + 4, String_dir);
		} else {
			statement.bindNull(start + 4);
		}
		String String_type = model.getSender();
		if (String_type != null) {
			statement.bindString(start + 5, String_type);
		} else {
			statement.bindNull(start + 5);
		}
		// Bound as 1 or 0, matching the == 1 test in loadFromCursor.
		statement.bindLong(start + 6, model.getRead() ? 1L : 0L);
		String String_imageURI = model.getMediaUri();
		if (String_imageURI != null) {
			statement.bindString(start + 7, String_imageURI);
		} else {
			statement.bindNull(start + 7);
		}
		String String_drawableStartResId = model.getReplyTo();
		if (String_drawableStartResId != null) {
			statement.bindString(start + 8, String_drawableStartResId);
		} else {
			statement.bindNull(start + 8);
		}
	}
	
	@Override
	public final boolean exists(Message model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
		// A sequence of 0 or less means the model has no key yet, so the count query is skipped
		// and false is returned.
		return model.getSequence() > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(Message.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
	}
	
	@Override
	public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Message model) {
		com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
		
		// Rows are identified by arbitraryPK alone, compared with the model's sequence.
		clause.and(PROPERTY_ARBITRARY_PK.eq(model.getSequence()));
		
		return clause;
	}
	
	@Override
	public final void loadFromCursor(Cursor cursor, Message model) {
		// Each column is looked up by name; a missing column (-1) or an SQL NULL falls back to 0,
		// 0L, false or null instead of throwing.
		int index_arbitraryPK = cursor.getColumnIndex("arbitraryPK");
		if (index_arbitraryPK != -1 && !cursor.isNull(index_arbitraryPK)) {
			model.setSequence(cursor.getInt(index_arbitraryPK));
		} else {
			model.setSequence(0);
		}
		int index_connectionID_ID = cursor.getColumnIndex("connectionID_ID");
		if (index_connectionID_ID != -1 && !cursor.isNull(index_connectionID_ID)) {
			model.connectionID = cursor.getString(index_connectionID_ID);
		} else {
			model.connectionID = null;
		}
		int index_text = cursor.getColumnIndex("text");
		if (index_text != -1 && !cursor.isNull(index_text)) {
			model.setText(cursor.getString(index_text));
		} else {
			model.setText(null);
		}
		int index_timestamp = cursor.getColumnIndex("timestamp");
		if (index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
			model.setTimestamp(cursor.getLong(index_timestamp));
		} else {
			model.setTimestamp(0L);
		}
		int index_dir = cursor.getColumnIndex("dir");
		// valueOf needs the stored constant name; text such as "in" or any other unknown value
		// throws, and the catch turns that into a null direction.
		if (index_dir != -1 && !cursor.isNull(index_dir)) {
			try {
				model.setDirection(MessageDirection.valueOf(cursor.getString(index_dir)));
			} catch (IllegalArgumentException e) {
				model.setDirection(null);
			}
		} else {
			model.setDirection(null);
		}
		int index_type = cursor.getColumnIndex("type");
		if (index_type != -1 && !cursor.isNull(index_type)) {
			model.setSender(cursor.getString(index_type));
		} else {
			model.setSender(null);
		}
		int index_directionChange = cursor.getColumnIndex("directionChange");
		if (index_directionChange != -1 && !cursor.isNull(index_directionChange)) {
			// Only exactly 1 reads as true; 0 or any other integer, e.g. 2, reads as false.
			model.setRead(cursor.getInt(index_directionChange) == 1);
		} else {
			model.setRead(false);
		}
		int index_imageURI = cursor.getColumnIndex("imageURI");
		if (index_imageURI != -1 && !cursor.isNull(index_imageURI)) {
			model.setMediaUri(cursor.getString(index_imageURI));
		} else {
			model.setMediaUri(null);
		}
		int index_drawableStartResId = cursor.getColumnIndex("drawableStartResId");
		if (index_drawableStartResId != -1 && !cursor.isNull(index_drawableStartResId)) {
			model.setReplyTo(cursor.getString(index_drawableStartResId));
		} else {
			model.setReplyTo(null);
		}
	}
	
	@Override
	public final Message newInstance() {
		return new Message();
	}
	
	@Override
	public final void updateAutoIncrement(Message model, Number id) {
		// Stores the row id SQLite generated for the insert in the model's sequence, so later
		// exists checks and key lookups find the row.
		model.setSequence(id.intValue());
	}
	
	/**
	 * Column handles for building queries; their names match the quoted names in the SQL strings
	 * and the cursor lookups.
	 */
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> PROPERTY_ARBITRARY_PK = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(Message.class, "arbitraryPK");
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PROPERTY_CONNECTION_ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Message.class, "connectionID_ID");
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PROPERTY_TEXT = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Message.class, "text");
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> PROPERTY_TIMESTAMP = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Message.class, "timestamp");
	public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, MessageDirection> PROPERTY_DIR = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(Message.class, "dir");
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PROPERTY_TYPE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Message.class, "type");
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> PROPERTY_DIRECTION_CHANGE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Message.class, "directionChange");
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PROPERTY_IMAGE_URI = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Message.class, "imageURI");
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PROPERTY_DRAWABLE_START_RES_ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Message.class, "drawableStartResId");
	
	/**
	 * All nine columns with the key first, in the order of the creation query.
	 */
	public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = {PROPERTY_ARBITRARY_PK, PROPERTY_CONNECTION_ID, PROPERTY_TEXT, PROPERTY_TIMESTAMP,
		PROPERTY_DIR, PROPERTY_TYPE, PROPERTY_DIRECTION_CHANGE, PROPERTY_IMAGE_URI, PROPERTY_DRAWABLE_START_RES_ID};
	
	/**
	 * connid indexes connectionID_ID alone and ts_dir indexes timestamp then dir; the false
	 * argument makes neither index unique.
	 */
	public static final com.raizlabs.android.dbflow.sql.language.property.IndexProperty<Message> CONNECTION_INDEX = new com.raizlabs.android.dbflow.sql.language.property.IndexProperty<>("connid", false, Message.class, PROPERTY_CONNECTION_ID);
	public static final com.raizlabs.android.dbflow.sql.language.property.IndexProperty<Message> TIMESTAMP_DIR_INDEX = new com.raizlabs.android.dbflow.sql.language.property.IndexProperty<>("ts_dir", false, Message.class, PROPERTY_TIMESTAMP, PROPERTY_DIR);
	
	@Override
	public final String getInsertStatementQuery() {
		// Leaves out arbitraryPK so AUTOINCREMENT assigns it; the eight placeholders line up with
		// the positions in bindToInsertStatement.
		return "INSERT INTO `Message`(`connectionID_ID`,`text`,`timestamp`,`dir`,`type`,`directionChange`,`imageURI`,`drawableStartResId`) VALUES (?,?,?,?,?,?,?,?)";
	}
	
	@Override
	public final String getCreationQuery() {
		// The foreign key ties each message to a Match row by ID, and ON DELETE CASCADE removes
		// its messages when that row is deleted; the Match table name is resolved through
		// FlowManager on each call.
		return "CREATE TABLE IF NOT EXISTS `Message`(`arbitraryPK` INTEGER PRIMARY KEY AUTOINCREMENT,`connectionID_ID` TEXT,`text` TEXT NOT NULL,`timestamp` INTEGER NOT NULL,`dir` TEXT NOT NULL,`type` TEXT NOT NULL,`directionChange` INTEGER,`imageURI` TEXT,`drawableStartResId` TEXT, FOREIGN KEY(`connectionID_ID`) REFERENCES "
			+ FlowManager.getTableName(Match.class) + "(`ID`) ON UPDATE NO ACTION ON DELETE CASCADE);";
	}
	
	@Override
	public final String getTableName() {
		// Backticks quote the name, as in the SQL strings above.
		return "`Message`";
	}
	
	@Override
	public final Class<Message> getModelClass() {
		return Message.class;
	}
}
