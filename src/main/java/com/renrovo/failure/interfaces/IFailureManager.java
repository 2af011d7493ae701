package com.renrovo.failure.interfaces;

import com.renrovo.failure.Failure;

public interface IFailureManager extends IFailureCollector {
    /** The handler gets each failure of the class or a subclass, of at least the given severity. */
    <F extends Failure> void registerFailureHandlerLoosely(Class<? extends F> failureClass, IFailureHandler<F> handler, Failure.Severity minimum);
}
