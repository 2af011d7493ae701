/*
 * Fetches a value for a location and reports any failure inside the result.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.Exceptional;

public interface IRetrievable<T> {
    Exceptional<T> retrieve(String location);
}
