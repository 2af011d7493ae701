/*
 * Base for all reported failures; severity is ordered Trivial < Important < Severe, which
 * FailureManager compares against each handler's minimum.
 */
package com.renrovo.failure;

/** Something that went wrong, with how much it matters. */
public abstract class Failure {
    public enum Severity { Trivial, Important, Severe }

    public final Severity severity;
    public final String message;

    protected Failure(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + severity + "): " + message;
    }
}
