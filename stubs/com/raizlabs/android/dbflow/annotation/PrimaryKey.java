// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): @PrimaryKey marks
// a model field as (part of) the primary key. The project's table adapters hold the key clause.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    /** The key is an INTEGER PRIMARY KEY AUTOINCREMENT filled in by SQLite on insert. */
    boolean autoincrement() default false;
}
