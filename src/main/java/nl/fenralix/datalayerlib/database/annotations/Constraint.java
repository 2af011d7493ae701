/*
 * A marker annotation with no members, recorded in class files only.
 */
package nl.fenralix.datalayerlib.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Constraint {
}
