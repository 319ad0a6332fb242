// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a named unit of
// database work with success/error callbacks, as the project's list adapters use it (they match a
// finished transaction to its queued UI change by name()).
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Success successCallback;
    private final Error errorCallback;
    private final String name;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        successCallback = builder.successCallback;
        errorCallback = builder.errorCallback;
        name = builder.name;
    }

    /** The name given to the builder, or null. */
    public String name() {
        return name;
    }

    public ITransaction transaction() {
        return transaction;
    }

    /**
     * Runs the work now, on this thread, inside a database transaction. The success or error
     * callback is posted to the main thread. Without an error callback a failure is rethrown.
     */
    public void executeSync() {
        try {
            databaseDefinition.executeTransaction(transaction);
        } catch (final Throwable throwable) {
            if (errorCallback == null) {
                // DBFlow wraps every failure here in a new RuntimeException. This stub rethrows a
                // RuntimeException as it is and wraps only checked throwables.
                if (throwable instanceof RuntimeException) {
                    throw (RuntimeException) throwable;
                }
                throw new RuntimeException(throwable);
            }
            postToMain(() -> errorCallback.onError(Transaction.this, throwable));
            return;
        }
        if (successCallback != null) {
            postToMain(() -> successCallback.onSuccess(Transaction.this));
        }
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        Success successCallback;
        Error errorCallback;
        String name;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Builder error(Error errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
