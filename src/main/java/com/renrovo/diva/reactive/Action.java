/*
 * A callback taking one value and returning nothing.
 */
package com.renrovo.diva.reactive;

public interface Action<T> {
    void invoke(T obj);
}
