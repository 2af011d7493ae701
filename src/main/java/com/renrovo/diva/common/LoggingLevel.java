package com.renrovo.diva.common;

/** Log levels; a message is delivered when the configured level's value is at least its own. */
public enum LoggingLevel {
    NONE(0), STANDARD(1), DETAILED(2), VERBOSE(3), DEBUG(4);

    private final int value;

    LoggingLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
