// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): an index over
// columns of a table, created at startup with createIfNotExists().
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class IndexProperty<T> {

    private final String indexName;
    private final boolean unique;
    private final Class<T> table;
    private final IProperty[] properties;

    public IndexProperty(String indexName, boolean unique, Class<T> table, IProperty... properties) {
        this.indexName = indexName;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }

    public String getIndexName() {
        return indexName;
    }

    public void createIfNotExists() {
        createIfNotExists(FlowManager.getWritableDatabaseForTable(table));
    }

    public void createIfNotExists(DatabaseWrapper database) {
        StringBuilder sql = new StringBuilder("CREATE ").append(unique ? "UNIQUE " : "")
                .append("INDEX IF NOT EXISTS ").append(SqlUtils.quoteIfNeeded(indexName))
                .append(" ON ").append(SqlUtils.quoteIfNeeded(FlowManager.getTableName(table))).append('(');
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(properties[i].getQuery());
        }
        database.execSQL(sql.append(')').toString());
    }
}
