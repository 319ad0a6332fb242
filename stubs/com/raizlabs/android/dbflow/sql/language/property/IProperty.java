// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): anything that can
// stand in a projection, ORDER BY or index: a column (Property) or a method (COUNT(*)).
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** Its SQL text, e.g. `modifiedEpoch`, DISTINCT `connectionID_ID`, COUNT(*). */
    String getQuery();
}
