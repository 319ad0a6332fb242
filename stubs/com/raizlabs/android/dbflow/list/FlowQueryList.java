// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a List over the
// rows of a query (read through a FlowCursorList). Changes (add, addAll, remove, set/update) are written
// to the table in a Transaction; its success callback (on the main thread) is followed by refresh().
// The variants with a name argument name the Transaction, so the success/error callbacks can tell
// which change finished (the project's list adapters queue UI changes under that name).
package com.raizlabs.android.dbflow.list;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.cache.ModelLruCache;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FlowQueryList<T> extends AbstractList<T> {

    private final FlowCursorList<T> internalCursorList;
    private final Transaction.Success successCallback;
    private final Transaction.Error errorCallback;

    private final Transaction.Success internalSuccessCallback = new Transaction.Success() {
        @Override
        public void onSuccess(Transaction transaction) {
            if (successCallback != null) {
                successCallback.onSuccess(transaction);
            }
            refresh();
        }
    };

    private final Transaction.Error internalErrorCallback = new Transaction.Error() {
        @Override
        public void onError(Transaction transaction, Throwable error) {
            if (errorCallback != null) {
                errorCallback.onError(transaction, error);
            }
        }
    };

    private FlowQueryList(Builder<T> builder) {
        internalCursorList = new FlowCursorList<>(builder.modelQueriable,
                builder.modelCache != null ? builder.modelCache : ModelLruCache.<T>newInstance(50));
        successCallback = builder.success;
        errorCallback = builder.error;
    }

    public FlowCursorList<T> cursorList() {
        return internalCursorList;
    }

    public void addOnCursorRefreshListener(FlowCursorList.OnCursorRefreshListener<T> listener) {
        internalCursorList.addOnCursorRefreshListener(listener);
    }

    public void removeOnCursorRefreshListener(FlowCursorList.OnCursorRefreshListener<T> listener) {
        internalCursorList.removeOnCursorRefreshListener(listener);
    }

    /** Re-runs the query and calls the refresh listeners. */
    public void refresh() {
        internalCursorList.refresh();
    }

    /** The model at the position, or null when there is no such row. */
    @Override
    public T get(int index) {
        return internalCursorList.getItem(index);
    }

    @Override
    public int size() {
        return internalCursorList.getCount();
    }

    public int getCount() {
        return internalCursorList.getCount();
    }

    // ----- changes, written in a transaction

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(internalCursorList.table());
    }

    private void write(String name, ITransaction work) {
        Transaction.Builder builder = FlowManager.getDatabaseForTable(internalCursorList.table())
                .beginTransactionAsync(work)
                .success(internalSuccessCallback)
                .error(internalErrorCallback);
        if (name != null) {
            builder.name(name);
        }
        builder.build().executeSync();
    }

    /** Saves the model. */
    @Override
    public boolean add(T model) {
        return add(model, null);
    }

    public boolean add(final T model, String transactionName) {
        return addAll(Collections.singletonList(model), transactionName);
    }

    /** Saves the models. */
    @Override
    public boolean addAll(Collection<? extends T> models) {
        return addAll(models, null);
    }

    public boolean addAll(Collection<? extends T> models, String transactionName) {
        final List<T> toSave = new ArrayList<>(models);
        final ModelAdapter<T> adapter = adapter();
        write(transactionName, databaseWrapper -> {
            for (T model : toSave) {
                adapter.save(model, databaseWrapper);
            }
        });
        return true;
    }

    /** Updates the stored row of the model. */
    public void update(final T model, String transactionName) {
        final ModelAdapter<T> adapter = adapter();
        write(transactionName, databaseWrapper -> adapter.update(model, databaseWrapper));
    }

    /** Updates the stored row of the model; returns the model that was at the position. */
    @Override
    public T set(int index, T model) {
        T old = get(index);
        update(model, null);
        return old;
    }

    /** Deletes the row at the position; returns its model. */
    @Override
    public T remove(int index) {
        return removeAt(index, null);
    }

    public T removeAt(int index, String transactionName) {
        T model = get(index);
        if (model != null) {
            remove(model, transactionName);
        }
        return model;
    }

    /** Deletes the stored row with the model's primary key. */
    @SuppressWarnings("unchecked")
    @Override
    public boolean remove(Object model) {
        if (model == null || !internalCursorList.table().isInstance(model)) {
            return false;
        }
        return remove((T) model, null);
    }

    public boolean remove(final T model, String transactionName) {
        final ModelAdapter<T> adapter = adapter();
        write(transactionName, databaseWrapper -> adapter.delete(model, databaseWrapper));
        return true;
    }

    public static final class Builder<T> {
        final ModelQueriable<T> modelQueriable;
        ModelCache<T, ?> modelCache;
        Transaction.Success success;
        Transaction.Error error;

        /** A list over the rows of the query, e.g. SQLite.select().from(T).where(...).orderBy(...). */
        public Builder(ModelQueriable<T> modelQueriable) {
            this.modelQueriable = modelQueriable;
        }

        /** Caches the models read, by position (default: the 50 most recently used). */
        public Builder<T> modelCache(ModelCache<T, ?> modelCache) {
            this.modelCache = modelCache;
            return this;
        }

        /** Called on the main thread after a change was written, before the list refreshes. */
        public Builder<T> success(Transaction.Success success) {
            this.success = success;
            return this;
        }

        /** Called on the main thread when a change failed (and was rolled back). */
        public Builder<T> error(Transaction.Error error) {
            this.error = error;
            return this;
        }

        public FlowQueryList<T> build() {
            return new FlowQueryList<>(this);
        }
    }
}
