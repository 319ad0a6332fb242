/*
 * A DBFlow model cache that keeps nothing: addModel and clear do nothing, and get always returns
 * null. As a result every lookup misses. Unit.INSTANCE is passed to the superclass as its cache
 * object.
 */
package dorlalia.com.twinkle.util;

import com.raizlabs.android.dbflow.structure.cache.ModelCache;

import kotlin.Unit;

public final class NullModelAdapter<TModel> extends ModelCache<TModel, Unit> {

    public NullModelAdapter() {
        super(Unit.INSTANCE);
    }

    @Override
    public void addModel(Object p_property, TModel p_model) {

    }

    @Override
    public void clear() {

    }

    @Override
    public TModel get(Object p_property) {
        return null;
    }

}
