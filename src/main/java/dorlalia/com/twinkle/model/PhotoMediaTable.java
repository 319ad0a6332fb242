/*
 * Maps PhotoMedia objects to rows of the six-column `PhotoMedia` SQLite table for DBFlow, through
 * a prepared insert statement, ContentValues, or a Cursor. The Size dimensions and the Point
 * origin are turned into text and back by converters that the constructor fetches from the
 * database holder. The static column properties reach those same converters through the registered
 * adapter. Rows are keyed by ID, profileID is stored as plain text with no foreign key, and
 * indexInProfile is an integer column.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Point;
import android.util.Size;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import dorlalia.com.twinkle.util.PointSizeConverter;
import dorlalia.com.twinkle.util.SizeParcelConverter;

@SuppressWarnings("all")
public final class PhotoMediaTable extends com.raizlabs.android.dbflow.structure.ModelAdapter<PhotoMedia> {
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> idColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(PhotoMedia.class, "ID");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> uriColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(PhotoMedia.class, "uri");

  /**
   * The static property cannot hold the instance converter, so the getter fetches the registered
   * adapter for the model class when the converter is needed and reads its dimensionsConverter;
   * the cast assumes that adapter is a PhotoMediaTable.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, Size> dimensionsColumn = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, Size>(PhotoMedia.class, "dimensions", true,
      new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((PhotoMediaTable) FlowManager.getInstanceAdapter(modelClass)).dimensionsConverter;
    }
  });

  /**
   * Same lookup as for dimensions, returning the Point converter instead.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, Point> originColumn = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, Point>(PhotoMedia.class, "origin", true,
      new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((PhotoMediaTable) FlowManager.getInstanceAdapter(modelClass)).originConverter;
    }
  });

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> indexInProfileColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(PhotoMedia.class, "indexInProfile");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> profileIdColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(PhotoMedia.class, "profileID");

  /**
   * Same order as the columns of getInsertStatementQuery.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[] {idColumn,uriColumn,dimensionsColumn,originColumn,indexInProfileColumn,profileIdColumn};

  private final SizeParcelConverter dimensionsConverter;

  private final PointSizeConverter originConverter;

  public PhotoMediaTable(DatabaseHolder holder,
      com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Each converter is looked up by the model type it handles; the casts need SizeParcelConverter
    // registered for Size and PointSizeConverter for Point, or construction fails with a
    // ClassCastException.
    dimensionsConverter = (SizeParcelConverter) holder.getTypeConverterForClass(Size.class);
    originConverter = (PointSizeConverter) holder.getTypeConverterForClass(Point.class);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, PhotoMedia model) {
    toContentValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, PhotoMedia model, int start) {
    // Bind positions run from start + 1 to start + 6, so with start 0 the six values fill the six
    // placeholders of getInsertStatementQuery in column order; nulls bind SQL NULL.
    String tempId = model.getID();
    if (tempId != null) {
      statement.bindString(start + 1, tempId);
    } else {
      statement.bindNull(start + 1);
    }
    String tempuri = model.uri;
    if (tempuri != null) {
      statement.bindString(start + 2, tempuri);
    } else {
      statement.bindNull(start + 2);
    }
    String tempdimensions = null;
    if (model.getDimensions() != null) {
      // A null Size, or a null text from the converter, binds NULL, which the NOT NULL dimensions
      // column refuses.
      tempdimensions = dimensionsConverter.getDBValue(model.getDimensions());
    }
    if (tempdimensions != null) {
      statement.bindString(start + 3, tempdimensions);
    } else {
      statement.bindNull(start + 3);
    }
    String temporigin = null;
    if (model.getOrigin() != null) {
      // origin is nullable in the table, so a photo without an origin point stores NULL.
      temporigin = originConverter.getDBValue(model.getOrigin());
    }
    if (temporigin != null) {
      statement.bindString(start + 4, temporigin);
    } else {
      statement.bindNull(start + 4);
    }
    // indexInProfile is written as an integer on every insert; a NULL column reads back as 0 in
    // loadFromCursor.
    statement.bindLong(start + 5, model.getIndexInProfile());
    String tempprofileID = model.getProfileID();
    if (tempprofileID != null) {
      statement.bindString(start + 6, tempprofileID);
    } else {
      statement.bindNull(start + 6);
    }
  }

  public final void toContentValues(ContentValues contentValues, PhotoMedia model) {
    String tempId = model.getID();
    // The keys are backtick-quoted column names; the text for dimensions and origin is derived the
    // same way as in bindToInsertStatement.
    contentValues.put("`ID`", tempId != null ? tempId : null);
    String tempuri = model.uri;
    contentValues.put("`uri`", tempuri != null ? tempuri : null);
    String tempdimensions = null;
    if (model.getDimensions() != null) {
      tempdimensions = dimensionsConverter.getDBValue(model.getDimensions());
    }
    contentValues.put("`dimensions`", tempdimensions != null ? tempdimensions : null);
    String temporigin = null;
    if (model.getOrigin() != null) {
      temporigin = originConverter.getDBValue(model.getOrigin());
    }
    contentValues.put("`origin`", temporigin != null ? temporigin : null);
    contentValues.put("`indexInProfile`", model.getIndexInProfile());
    String tempprofileID = model.getProfileID();
    contentValues.put("`profileID`", tempprofileID != null ? tempprofileID : null);
  }

  @Override
  public final boolean exists(PhotoMedia model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // True when at least one row has this model's ID.
    return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(PhotoMedia.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(PhotoMedia model) {
    com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
    // Only ID identifies a row, so two photos with equal ID but different profileID or index count
    // as the same row for exists.
    clause.and(idColumn.eq(model.getID()));
    return clause;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PhotoMedia model) {
    // A missing column (index -1) or SQL NULL resets the field, so a reused model carries nothing
    // over from an earlier row.
    int index = cursor.getColumnIndex("ID");
    if(index != -1 && !cursor.isNull(index)) {
      model.setID(cursor.getString(index));
    } else {
      model.setID(null);
    }
    index = cursor.getColumnIndex("uri");
    if(index != -1 && !cursor.isNull(index)) {
      model.uri = cursor.getString(index);
    } else {
      model.uri = null;
    }
    index = cursor.getColumnIndex("dimensions");
    if(index != -1 && !cursor.isNull(index)) {
      model.setDimensions(dimensionsConverter.getModelValue(cursor.getString(index)));
    } else {
      // NULL or missing text is still handed to the converter, so its getModelValue(null) result
      // decides the Size stored on the model.
      model.setDimensions(dimensionsConverter.getModelValue(null));
    }
    index = cursor.getColumnIndex("origin");
    if(index != -1 && !cursor.isNull(index)) {
      model.setOrigin(originConverter.getModelValue(cursor.getString(index)));
    } else {
      model.setOrigin(originConverter.getModelValue(null));
    }
    index = cursor.getColumnIndex("indexInProfile");
    if(index != -1 && !cursor.isNull(index)) {
      model.setIndexInProfile(cursor.getInt(index));
    } else {
      // A NULL or missing index becomes 0, which cannot be told apart from a photo stored at
      // position 0.
      model.setIndexInProfile(0);
    }
    index = cursor.getColumnIndex("profileID");
    if(index != -1 && !cursor.isNull(index)) {
      model.setProfileID(cursor.getString(index));
    } else {
      model.setProfileID(null);
    }
  }

  @Override
  public final PhotoMedia newInstance() {
    return new PhotoMedia();
  }

  @Override
  public final Class<PhotoMedia> getModelClass() {
    return PhotoMedia.class;
  }

  @Override
  public final String getTableName() {
    return "`PhotoMedia`";
  }

  @Override
  public final String getCreationQuery() {
    // profileID has no FOREIGN KEY clause, so nothing in the schema links a photo to a profile row
    // or removes it along with one.
    return "CREATE TABLE IF NOT EXISTS `PhotoMedia`(`ID` TEXT,`uri` TEXT NOT NULL,`dimensions` TEXT NOT NULL,`origin` TEXT,`indexInProfile` INTEGER,`profileID` TEXT, PRIMARY KEY(`ID`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    // The placeholder order here sets the bind positions that bindToInsertStatement uses.
    return "INSERT INTO `PhotoMedia`(`ID`,`uri`,`dimensions`,`origin`,`indexInProfile`,`profileID`) VALUES (?,?,?,?,?,?)";
  }
}
