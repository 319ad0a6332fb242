// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the work a
// Transaction runs inside one database transaction.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface ITransaction {
    void execute(DatabaseWrapper databaseWrapper);
}
