/*
 * Receives failures of type F that were routed to it.
 */
package com.renrovo.failure.interfaces;

import com.renrovo.failure.Failure;

public interface IFailureHandler<F extends Failure> {
    void onFailure(F failure);
}
