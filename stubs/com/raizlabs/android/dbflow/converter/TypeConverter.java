// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): TypeConverter turns
// a model value into the value stored in its column and back. Written from the project's converters.
package com.raizlabs.android.dbflow.converter;

/**
 * @param <DataClass>  the type stored in the database column
 * @param <ModelClass> the type held by the model
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    /** The column value for a model value. */
    public abstract DataClass getDBValue(ModelClass model);

    /** The model value for a column value. */
    public abstract ModelClass getModelValue(DataClass data);
}
