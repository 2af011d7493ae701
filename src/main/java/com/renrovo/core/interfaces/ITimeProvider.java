/*
 * Supplies the current time in milliseconds and takes a time service URL.
 */
package com.renrovo.core.interfaces;

public interface ITimeProvider {
    void setTimeServiceUrl(String timeServiceUrl);
    long currentTimeMillis();
}
