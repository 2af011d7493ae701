package nl.fenralix.datalayerlib.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a static method as a database hook: after create, or before the upgrade to newVersion.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DbMethod {
    Method method();

    int newVersion() default 0;

    enum Method {
        POST_CREATE, PRE_UPGRADE
    }
}
