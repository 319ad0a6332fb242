// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): models read on
// demand from the cursor of a query, cached by position; refresh() re-runs the query and tells the
// listeners (the project's list adapters).
package com.raizlabs.android.dbflow.list;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class FlowCursorList<T> {

    public interface OnCursorRefreshListener<T> {
        void onCursorRefreshed(FlowCursorList<T> cursorList);
    }

    private final ModelQueriable<T> modelQueriable;
    private final ModelCache<T, ?> modelCache;
    private final java.util.Set<OnCursorRefreshListener<T>> listeners = new LinkedHashSet<>();
    private FlowCursor cursor;

    FlowCursorList(ModelQueriable<T> modelQueriable, ModelCache<T, ?> modelCache) {
        this.modelQueriable = modelQueriable;
        this.modelCache = modelCache;
    }

    public Class<T> table() {
        return modelQueriable.getTable();
    }

    public ModelQueriable<T> modelQueriable() {
        return modelQueriable;
    }

    /** The cursor, running the query on first use. */
    public synchronized FlowCursor cursor() {
        if (cursor == null || cursor.isClosed()) {
            cursor = FlowCursor.from(modelQueriable.query());
        }
        return cursor;
    }

    public int getCount() {
        return cursor().getCount();
    }

    /** The model of the row at the position, or null when there is no such row. */
    public synchronized T getItem(long position) {
        FlowCursor rows = cursor();
        if (position < 0 || position >= rows.getCount()) {
            return null;
        }
        T model = modelCache.get(position);
        if (model == null && rows.moveToPosition((int) position)) {
            ModelAdapter<T> adapter = FlowManager.getModelAdapter(table());
            model = adapter.newInstance();
            adapter.loadFromCursor(rows, model);
            modelCache.addModel(position, model);
        }
        return model;
    }

    /** Re-runs the query, empties the model cache and calls the refresh listeners. */
    public void refresh() {
        synchronized (this) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = FlowCursor.from(modelQueriable.query());
            modelCache.clear();
        }
        List<OnCursorRefreshListener<T>> toCall;
        synchronized (listeners) {
            toCall = new ArrayList<>(listeners);
        }
        for (OnCursorRefreshListener<T> listener : toCall) {
            listener.onCursorRefreshed(this);
        }
    }

    public void addOnCursorRefreshListener(OnCursorRefreshListener<T> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeOnCursorRefreshListener(OnCursorRefreshListener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public synchronized void close() {
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        modelCache.clear();
    }
}
