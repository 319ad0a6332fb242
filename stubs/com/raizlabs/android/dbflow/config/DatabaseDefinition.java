// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): one database: its
// table adapters and migrations (registered by the project's subclass in its constructor), the SQLite
// file it opens (name + ".db"), table creation and migrations on create/upgrade, transactions, reset.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrationMap = new TreeMap<>();

    private DatabaseConfig databaseConfig;
    private OpenHelper openHelper;
    private AndroidDatabase database;

    /** The class named by DatabaseConfig.Builder and by FlowManager.getDatabase(Class). */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    private Database annotation() {
        return getAssociatedDatabaseClassFile().getAnnotation(Database.class);
    }

    /** From @Database(name) on the database class; else the class's simple name. */
    public String getDatabaseName() {
        Database database = annotation();
        return database != null && !database.name().isEmpty()
                ? database.name() : getAssociatedDatabaseClassFile().getSimpleName();
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    /** From @Database(version); else 1. */
    public int getDatabaseVersion() {
        Database database = annotation();
        return database != null ? database.version() : 1;
    }

    /** From @Database(foreignKeyConstraintsEnforced); else false. */
    public boolean isForeignKeysSupported() {
        Database database = annotation();
        return database != null && database.foreignKeyConstraintsEnforced();
    }

    /** Registers a table adapter: its table is created with this database. */
    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    /** Registers a migration run when the database is created or upgraded to {@code version}. */
    protected void addMigration(int version, Migration migration) {
        List<Migration> migrations = migrationMap.get(version);
        if (migrations == null) {
            migrations = new ArrayList<>();
            migrationMap.put(version, migrations);
        }
        migrations.add(migration);
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public Map<Integer, List<Migration>> getMigrations() {
        return Collections.unmodifiableMap(migrationMap);
    }

    void applyDatabaseConfig(DatabaseConfig databaseConfig) {
        this.databaseConfig = databaseConfig;
    }

    public DatabaseConfig getDatabaseConfig() {
        return databaseConfig;
    }

    /** Opens the database (creating or migrating it first when needed). */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null || !database.getDatabase().isOpen()) {
            if (openHelper == null) {
                openHelper = new OpenHelper(FlowManager.getContext());
            }
            database = AndroidDatabase.from(openHelper.getWritableDatabase());
        }
        return database;
    }

    /** Closes the database and deletes its file; the next use creates it anew. */
    public synchronized void reset(Context context) {
        close();
        context.deleteDatabase(getDatabaseFileName());
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        database = null;
    }

    /** Runs the work in one database transaction on this thread; a throw rolls it back. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        wrapper.beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    /** A Transaction.Builder for the work on this database (callbacks, name, then build()). */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    private void createTables(DatabaseWrapper wrapper) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            wrapper.execSQL(adapter.getCreationQuery());
        }
    }

    /** Runs the migrations registered for versions oldVersion+1 .. newVersion, in order. */
    private void migrate(DatabaseWrapper wrapper, int oldVersion, int newVersion) {
        for (Map.Entry<Integer, List<Migration>> entry : migrationMap.entrySet()) {
            int version = entry.getKey();
            if (version > oldVersion && version <= newVersion) {
                for (Migration migration : entry.getValue()) {
                    migration.onPreMigrate();
                    migration.migrate(wrapper);
                    migration.onPostMigrate();
                }
            }
        }
    }

    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, getDatabaseFileName(), null, getDatabaseVersion());
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            if (isForeignKeysSupported()) {
                db.setForeignKeyConstraintsEnabled(true);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // As DBFlow does: tables from the adapters' CREATE statements, then every migration up
            // to the current version (AlterTableMigration skips columns the tables already have).
            DatabaseWrapper wrapper = AndroidDatabase.from(db);
            createTables(wrapper);
            migrate(wrapper, -1, getDatabaseVersion());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseWrapper wrapper = AndroidDatabase.from(db);
            createTables(wrapper);
            migrate(wrapper, oldVersion, newVersion);
        }
    }
}
