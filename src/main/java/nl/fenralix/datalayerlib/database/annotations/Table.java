package nl.fenralix.datalayerlib.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a model skeleton as a table of the schema.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Table {
    String name() default "";

    int version() default 1;

    boolean createLoader() default false;
}
