/*
 * Accepts failures for reporting; implementations decide where they go.
 */
package com.renrovo.failure.interfaces;

import com.renrovo.failure.Failure;

public interface IFailureCollector {
    void sendFailure(Failure failure);
}
