/*
 * Relation options with defaults: a one-to-one link that cascades on delete, is fetched
 * separately, and has an empty foreignVar. With class retention it is absent at runtime.
 */
package nl.fenralix.datalayerlib.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a skeleton field as a relation to another table.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ForeignKey {
    String foreignVar() default "";

    Relationship type() default Relationship.oneToOne;

    ActionRule deleteRule() default ActionRule.CASCADE;

    FetchMethod fetchMethod() default FetchMethod.separate;

    enum Relationship {
        oneToOne, oneToMany, manyToOne, manyToMany
    }

    enum ActionRule {
        CASCADE, RESTRICT
    }

    enum FetchMethod {
        join, separate
    }
}
