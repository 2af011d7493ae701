package nl.fenralix.datalayerlib.json.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The dotted JSON path a field is read from, e.g. "team_home.name".
 */
@Retention(RetentionPolicy.CLASS)
public @interface JsonPath {
    String value();
}
