// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a schema step run
// when the database is created or upgraded to the version it is registered for.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    /** Called before migrate(); subclasses declare their changes here. */
    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    /** Called after migrate(); releases what onPreMigrate set up. */
    void onPostMigrate();
}
