// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a model that can
// store itself. Each method defaults to the table adapter registered for the model's class, so a class
// can implement only the ones it changes.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * DBFlow declares these without defaults, and its save, delete and update return boolean.
 */
public interface Model {

    /** Inserts the row, or updates it when it exists. */
    default void save() {
        modelAdapter().save(this);
    }

    default void delete() {
        modelAdapter().delete(this);
    }

    default void update() {
        modelAdapter().update(this);
    }

    /** The new row id. */
    default long insert() {
        return modelAdapter().insert(this);
    }

    /** True when a row with this model's primary key is stored. */
    default boolean exists() {
        return modelAdapter().exists(this);
    }

    /** Reads the stored row with this model's primary key into this model. */
    default void load() {
        modelAdapter().load(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ModelAdapter<Model> modelAdapter() {
        return (ModelAdapter) FlowManager.getModelAdapter(getClass());
    }
}
