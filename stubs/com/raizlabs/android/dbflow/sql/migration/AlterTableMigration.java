// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): adds columns to a
// table (ALTER TABLE ... ADD COLUMN); a column the table already has is left alone, so the migration
// is safe on a database whose CREATE statement already has it.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> extends BaseMigration {

    private final Class<T> table;
    private final List<String> columnNames = new ArrayList<>();
    private final List<SQLiteType> columnTypes = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    /** Queues a column (name quoted or not) to add in migrate(). */
    public AlterTableMigration<T> addColumn(SQLiteType sqLiteType, String columnName) {
        columnNames.add(columnName);
        columnTypes.add(sqLiteType);
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        if (columnNames.isEmpty()) {
            return;
        }
        String tableName = SqlUtils.quoteIfNeeded(FlowManager.getTableName(table));
        List<String> existing = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            for (String name : cursor.getColumnNames()) {
                existing.add(name);
            }
        }
        for (int i = 0; i < columnNames.size(); i++) {
            String bare = SqlUtils.stripQuotes(columnNames.get(i));
            if (!existing.contains(bare)) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                        + SqlUtils.quoteIfNeeded(bare) + " " + columnTypes.get(i).name());
                existing.add(bare);
            }
        }
    }

    @Override
    public void onPostMigrate() {
        columnNames.clear();
        columnTypes.clear();
    }
}
