// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the registry of
// databases and type converters. The project subclasses it (the holder DBFlow's processor would have
// generated): it puts its converters into typeConverters and then constructs its DatabaseDefinition,
// which registers the table adapters (each adapter's constructor gets this holder to find converters).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class DatabaseHolder {

    /** Model class -> its database. */
    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();
    /** Database name -> database. */
    protected final Map<String, DatabaseDefinition> databaseNameMap = new HashMap<>();
    /** Database class -> database. */
    protected final Map<Class<?>, DatabaseDefinition> databaseClassLookupMap = new HashMap<>();
    /** Model value class -> its converter (e.g. ObservableBoolean -> ObservableBooleanConverter). */
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    /** The converter registered for the class, or null. */
    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseClassLookupMap.get(databaseClass);
    }

    public DatabaseDefinition getDatabase(String databaseName) {
        return databaseNameMap.get(databaseName);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(new LinkedHashSet<>(databaseNameMap.values()));
    }

    /** Called by DatabaseDefinition.addModelAdapter: the table belongs to that database. */
    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
        databaseNameMap.put(databaseDefinition.getDatabaseName(), databaseDefinition);
        databaseClassLookupMap.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    /** Takes over everything another holder registered. */
    void add(DatabaseHolder holder) {
        databaseDefinitionMap.putAll(holder.databaseDefinitionMap);
        databaseNameMap.putAll(holder.databaseNameMap);
        databaseClassLookupMap.putAll(holder.databaseClassLookupMap);
        typeConverters.putAll(holder.typeConverters);
    }

    void clear() {
        databaseDefinitionMap.clear();
        databaseNameMap.clear();
        databaseClassLookupMap.clear();
        typeConverters.clear();
    }
}
