/*
 * Wraps a Future so that get blocks until the value is ready. Any exception from the wait, such as
 * interruption, cancellation or a failed task, becomes a logged error message and a null return.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.ILoggable;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;

import java.util.concurrent.Future;

public class Result<T> implements ILoggable {
    private Future<T> future;
    private ILogger logger = NullLogger.instance;

    public Result(Future<T> future) {
        this.future = future;
    }

    public T get() {
        T result = null;
        try {
            result = future.get();
        } catch (Exception e) {
            logger.error("Error while retrieving result: " + e.getMessage());
        }

        return result;
    }

    @Override
    public void setLogger(ILogger logger) {
        this.logger = logger.getLogger(this);
    }

    /**
     * Static factory, so the type argument is inferred from the Future.
     */
    public static <T1> Result<T1> fromFuture(Future<T1> future) {
        return new Result<T1>(future);
    }
}
