// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a query over one
// table that yields models of that table (what FlowQueryList is built from).
package com.raizlabs.android.dbflow.sql.queriable;

import android.database.Cursor;

import java.util.List;

public interface ModelQueriable<T> {

    Class<T> getTable();

    /** Runs the query; the caller closes the cursor. */
    Cursor query();

    List<T> queryList();

    T querySingle();
}
