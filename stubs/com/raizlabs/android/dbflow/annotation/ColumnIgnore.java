// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): @ColumnIgnore marks
// a model field that is no column of its own (Match.message). The table adapters are written by hand,
// so nothing reads it at run time.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ColumnIgnore {
}
