/*
 * Maps DraftMessage objects to and from the `DraftMessage` SQLite table through DBFlow's
 * ModelAdapter contract. The table has two text columns: connectionID is the primary key and draft
 * holds the text. Writes go either through bindToInsertStatement, whose positions follow the
 * column order of getInsertStatementQuery, or through putColumnValues via bindToContentValues.
 * Reads fill an existing instance by column name in loadFromCursor, and exists and
 * getPrimaryConditionClause identify a row by connectionID alone.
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

public final class DraftMessageAdapter extends ModelAdapter<DraftMessage> {

	 public final static Property<String> CONNECTION_ID = new Property<>(DraftMessage.class, "connectionID");

	 public final static Property<String> DRAFT = new Property<>(DraftMessage.class, "draft");

	 public final static IProperty[] ALL_PROPERTIES = {CONNECTION_ID, DRAFT};

	/**
	 * The DatabaseHolder argument is not used; only the DatabaseDefinition reaches the superclass.
	 */
	public DraftMessageAdapter(DatabaseHolder databaseDefinition, DatabaseDefinition holderDefinition) {
		super(holderDefinition);
	}

	@Override
	public final Class<DraftMessage> getModelClass() {
		return DraftMessage.class;
	}

	@Override
	public final String getTableName() {
		return "`DraftMessage`";
	}

	@Override
	public final void bindToContentValues(@NonNull ContentValues values, @NonNull DraftMessage model) {
		putColumnValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(@NonNull DatabaseStatement statement, @NonNull DraftMessage model, int start) {
		if (model.connectionID != null) {
			statement.bindString(1 + start, model.connectionID);
		} else {
			statement.bindNull(1 + start);
		}

		if (model.draft != null) {
			statement.bindString(2 + start, model.draft);
		} else {
			statement.bindNull(2 + start);
		}

	}

	public final void putColumnValues(@NonNull ContentValues values, @NonNull DraftMessage model) {
		values.put("`connectionID`", model.connectionID != null ? model.connectionID : null);
		values.put("`draft`", model.draft != null ? model.draft : null);
	}

	@Override
	public final boolean exists(@NonNull DraftMessage model, @NonNull DatabaseWrapper wrapper) {
		return SQLite.selectCountOf().from(DraftMessage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(@NonNull DraftMessage model) {
		OperatorGroup c = OperatorGroup.clause();
		// Rows are matched on connectionID only, so two drafts with the same connectionID refer to
		// the same row.
		c.and(CONNECTION_ID.eq(model.connectionID));
		return c;
	}

	@Override
	public final void loadFromCursor(@NonNull Cursor cursor, @NonNull DraftMessage model) {
			// Columns are looked up by name, so their order in the cursor does not matter. A
			// missing column (-1) or an SQL NULL sets the field to null.
			int columnIndexconnectionID = cursor.getColumnIndex("connectionID");
			if (columnIndexconnectionID != -1 && !cursor.isNull(columnIndexconnectionID)) {
				model.connectionID = cursor.getString(columnIndexconnectionID);
			} else {
				model.connectionID = null;
			}
			int columnIndexdraft = cursor.getColumnIndex("draft");
			if (columnIndexdraft != -1 && !cursor.isNull(columnIndexdraft)) {
				model.draft = cursor.getString(columnIndexdraft);
			} else {
				model.draft = null;
			}
	}

	@Override
	public final String getCreationQuery() {
		return "CREATE TABLE IF NOT EXISTS `DraftMessage`(`connectionID` TEXT NOT NULL,`draft` TEXT NOT NULL, PRIMARY KEY(`connectionID`));";
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `DraftMessage`(`connectionID`,`draft`) VALUES (?,?)";
	}

	@Override
	public final DraftMessage newInstance() {
		return new DraftMessage();
	}
}
