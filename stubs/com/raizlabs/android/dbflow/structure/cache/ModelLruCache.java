// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a ModelCache that
// keeps the most recently used models, keyed by number.
package com.raizlabs.android.dbflow.structure.cache;

import android.util.LruCache;

public class ModelLruCache<TModel> extends ModelCache<TModel, LruCache<Long, TModel>> {

    /** A cache of at most {@code size} models (25 when size is not positive). */
    public static <TModel> ModelLruCache<TModel> newInstance(int size) {
        return new ModelLruCache<>(size <= 0 ? 25 : size);
    }

    protected ModelLruCache(int size) {
        super(new LruCache<Long, TModel>(size));
    }

    private static long key(Object id) {
        if (!(id instanceof Number)) {
            throw new IllegalArgumentException("ModelLruCache keys are numbers, not " + id);
        }
        return ((Number) id).longValue();
    }

    @Override
    public void addModel(Object id, TModel model) {
        synchronized (getCache()) {
            getCache().put(key(id), model);
        }
    }

    @Override
    public void clear() {
        synchronized (getCache()) {
            getCache().evictAll();
        }
    }

    @Override
    public TModel get(Object id) {
        synchronized (getCache()) {
            return getCache().get(key(id));
        }
    }
}
