// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): @Column marks a
// model field as a column. The project's hand-written table adapters do the actual mapping.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** Column name; empty means the field name. */
    String name() default "";
}
