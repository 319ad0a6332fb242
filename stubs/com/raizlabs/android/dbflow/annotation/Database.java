// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): @Database on the
// project's database class gives its name, version and foreign-key setting. DatabaseDefinition reads
// it (getDatabaseName/getDatabaseVersion/isForeignKeysSupported) unless a definition overrides them.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    /** Database name; the file is {@code name + ".db"}. Empty means the class's simple name. */
    String name() default "";

    /** Schema version; migrations registered for versions up to it run on create/upgrade. */
    int version() default 1;

    /** Turns on SQLite's foreign key enforcement (ON DELETE CASCADE / SET NULL) for the connection. */
    boolean foreignKeyConstraintsEnforced() default false;
}
