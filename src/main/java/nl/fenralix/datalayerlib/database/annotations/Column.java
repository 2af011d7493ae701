/*
 * Annotation of per-column schema options: version, auto update, indexing, search, uniqueness,
 * default sort, composite index and default value. Every option has a default, so a bare @Column
 * is valid.
 */
package nl.fenralix.datalayerlib.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a skeleton field as a column.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Column {
    int version() default 1;

    boolean autoUpdate() default true;

    boolean indexed() default false;

    boolean searchable() default false;

    boolean unique() default false;

    SortOrder defaultOrder() default SortOrder.DISABLED;

    SortOrder compositeIndex() default SortOrder.DISABLED;

    String defaultValue() default "";

    /**
     * Only two values exist; DISABLED is the default for both sort options.
     */
    enum SortOrder {
        ASC, DISABLED
    }
}
