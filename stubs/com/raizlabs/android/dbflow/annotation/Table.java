// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): @Table marks a model
// class and names the database class it belongs to. Written from the project's models.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** The database class (see {@link Database}) the table lives in. */
    Class<?> database();

    /** Table name; empty means the class name. The project's table adapters carry the real name. */
    String name() default "";

    /** All fields are columns. */
    boolean allFields() default false;
}
