/*
 * Keeps a list of handler registrations and, for each sent failure, posts one UI-thread task per
 * registration whose class matches and whose minimum severity is met. A failure matching several
 * registrations reaches each of their handlers, scheduled in registration order.
 */
package com.renrovo.failure;

import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.failure.interfaces.IFailureHandler;
import com.renrovo.failure.interfaces.IFailureManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each failure to the matching handlers on the UI thread, since handlers show alerts. */
public class FailureManager implements IFailureManager {
    private static class Registration {
        final Class<?> failureClass;
        final IFailureHandler handler;
        final Failure.Severity minimum;

        Registration(Class<?> failureClass, IFailureHandler handler, Failure.Severity minimum) {
            this.failureClass = failureClass;
            this.handler = handler;
            this.minimum = minimum;
        }
    }

    /**
     * Copy-on-write, so registrations added during a send do not disturb the loop over the list.
     */
    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

    @Override
    public <F extends Failure> void registerFailureHandlerLoosely(Class<? extends F> failureClass, IFailureHandler<F> handler, Failure.Severity minimum) {
        registrations.add(new Registration(failureClass, handler, minimum));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void sendFailure(final Failure failure) {
        for (final Registration r : registrations) {
            // isInstance lets a handler for a base class receive subclasses; a Severe failure
            // passes an Important minimum because Severe comes later in the enum.
            if (r.failureClass.isInstance(failure) && failure.severity.compareTo(r.minimum) >= 0) {
                UiThreadScheduler.instance.schedule(new Runnable() {
                    @Override
                    public void run() {
                        r.handler.onFailure(failure);
                    }
                });
            }
        }
    }
}
