package com.renrovo.diva.reactive;

/** Runs work, in order, on one thread of its own. */
public class SingleThreadScheduler extends ThreadPoolScheduler {
    private SingleThreadScheduler() {
        super(1);
    }

    public static SingleThreadScheduler newInstance() {
        return new SingleThreadScheduler();
    }
}
