// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the global entry
// point: init(FlowConfig) loads the database holders (the project's holder registers its database
// definition, table adapters, migrations and converters), then databases, adapters and table names
// are looked up here.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.util.Log;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {

    /** The holder DBFlow's annotation processor generates into the app, loaded when present. */
    static final String DEFAULT_DATABASE_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static final DatabaseHolder globalDatabaseHolder = new DatabaseHolder() {
    };
    private static volatile FlowConfig config;

    private FlowManager() {
    }

    /**
     * Loads the holders: the generated-holder class when the app has one, then those added with
     * FlowConfig.Builder.addDatabaseHolder. Calling it again (a new Application, as in tests)
     * closes the databases opened before and loads everything anew.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseDefinition definition : globalDatabaseHolder.getDatabaseDefinitions()) {
            definition.close();
        }
        globalDatabaseHolder.clear();
        config = flowConfig;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends DatabaseHolder> generated =
                    (Class<? extends DatabaseHolder>) Class.forName(DEFAULT_DATABASE_HOLDER);
            loadDatabaseHolder(generated);
        } catch (ClassNotFoundException notGenerated) {
            // the holders come from the config alone
        }
        for (Class<? extends DatabaseHolder> holder : flowConfig.databaseHolders()) {
            loadDatabaseHolder(holder);
        }
        for (DatabaseConfig databaseConfig : flowConfig.databaseConfigMap().values()) {
            DatabaseDefinition definition = globalDatabaseHolder.getDatabase(databaseConfig.getDatabaseClass());
            if (definition != null) {
                definition.applyDatabaseConfig(databaseConfig);
            } else {
                Log.w("FlowManager", "No database is registered for " + databaseConfig.getDatabaseClass().getName());
            }
        }
    }

    private static void loadDatabaseHolder(Class<? extends DatabaseHolder> holderClass) {
        try {
            globalDatabaseHolder.add(holderClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create database holder " + holderClass.getName(), e);
        }
    }

    public static Context getContext() {
        FlowConfig flowConfig = config;
        if (flowConfig == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return flowConfig.getContext();
    }

    public static FlowConfig getConfig() {
        return config;
    }

    /** The database registered for a database class (e.g. TwinkleDataStore). */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = globalDatabaseHolder.getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalStateException("No database is registered for " + databaseClass.getName()
                    + "; was FlowManager.init called with its database holder?");
        }
        return definition;
    }

    /** The database registered under a name (e.g. "Main"). */
    public static DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition definition = globalDatabaseHolder.getDatabase(databaseName);
        if (definition == null) {
            throw new IllegalStateException("No database is registered with the name " + databaseName);
        }
        return definition;
    }

    /** The database a model class's table belongs to (a subclass finds its superclass's table). */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        for (Class<?> c = table; c != null; c = c.getSuperclass()) {
            DatabaseDefinition definition = globalDatabaseHolder.getDatabaseForTable(c);
            if (definition != null) {
                return definition;
            }
        }
        throw new IllegalStateException("No table adapter is registered for " + table.getName());
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    /** The table adapter registered for a model class. */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        for (Class<?> c = modelClass; c != null; c = c.getSuperclass()) {
            DatabaseDefinition definition = globalDatabaseHolder.getDatabaseForTable(c);
            if (definition != null) {
                ModelAdapter<?> adapter = definition.getModelAdapterForTable(c);
                if (adapter != null) {
                    return (ModelAdapter<T>) adapter;
                }
            }
        }
        throw new IllegalStateException("No table adapter is registered for " + modelClass.getName());
    }

    /** The adapter that makes and fills instances of a model class (its table adapter). */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        // Only table adapters are searched here, so a model view or query model class throws,
        // whereas DBFlow falls back to the model view adapter and then the query model adapter
        // before it throws.
        return getModelAdapter(modelClass);
    }

    /** The quoted table name of a model class, e.g. `Match`. */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
