package nl.fenralix.datalayerlib.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the database file and its schema version.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DbName {
    String name();

    int version() default 1;
}
