// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a cache of loaded
// models by id (a FlowCursorList keys it by row position).
package com.raizlabs.android.dbflow.structure.cache;

public abstract class ModelCache<TModel, CacheClass> {

    private final CacheClass cache;

    public ModelCache(CacheClass cache) {
        this.cache = cache;
    }

    public abstract void addModel(Object id, TModel model);

    public abstract void clear();

    /** The cached model, or null. */
    public abstract TModel get(Object id);

    public CacheClass getCache() {
        return cache;
    }
}
