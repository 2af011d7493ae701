/*
 * Builds lazy, chainable queries over an Iterable or array. Each of where, select, concat and
 * sample wraps the upstream query, and every iteration takes a fresh upstream iterator, so nothing
 * runs until iterated and later changes to the source show through. Filtering steps rely on
 * Lookahead, which fetches one item in hasNext and hands it out in next; firstOrDefault and toList
 * run the chain.
 */
package com.renrovo.diva.common;

import com.renrovo.diva.reactive.Func;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Lazy queries over iterables: each iteration reads the source again. */
public class Iterables {
    public static <T> Query<T> monoFrom(Iterable<T> source) {
        return new Query<T>(source);
    }

    public static <T> Query<T> monoFrom(T[] source) {
        // Arrays.asList views the array, so later writes to it show in the query.
        return new Query<T>(Arrays.asList(source));
    }

    public static class Query<T> implements Iterable<T> {
        private final Iterable<T> source;

        Query(Iterable<T> source) {
            this.source = source;
        }

        @Override
        public Iterator<T> iterator() {
            return source.iterator();
        }

        public Query<T> where(final Func<? super T, Boolean> predicate) {
            // Each iteration builds its own Lookahead over a new upstream iterator, which lets a
            // query be iterated more than once.
            return new Query<T>(() -> new Lookahead<T>() {
                final Iterator<T> it = source.iterator();

                @Override
                boolean advance() {
                    while (it.hasNext()) {
                        T v = it.next();
                        if (predicate.invoke(v)) {
                            next = v;
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        public <R> Query<R> select(final Func<? super T, ? extends R> selector) {
            // Maps one to one, so hasNext defers to the upstream and the selector runs only inside
            // next.
            return new Query<R>(() -> new Iterator<R>() {
                final Iterator<T> it = source.iterator();

                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public R next() {
                    return selector.invoke(it.next());
                }
            });
        }

        public Query<T> concat(final Iterable<? extends T> other) {
            return new Query<T>(() -> new Lookahead<T>() {
                final Iterator<? extends T> first = source.iterator();
                Iterator<? extends T> second;

                @Override
                boolean advance() {
                    if (first.hasNext()) {
                        next = first.next();
                        return true;
                    }
                    // The second source's iterator is only made once the first is used up.
                    if (second == null) second = other.iterator();
                    if (!second.hasNext()) return false;
                    next = second.next();
                    return true;
                }
            });
        }

        /** Every interval-th item, starting with the first. */
        public Query<T> sample(final int interval) {
            return new Query<T>(() -> new Lookahead<T>() {
                final Iterator<T> it = source.iterator();
                boolean started;

                @Override
                boolean advance() {
                    // The first call skips nothing; later calls drop interval-1 items, e.g.
                    // interval 3 over a..g gives a, d, g. An interval of 1 or less drops nothing.
                    for (int skip = started ? interval - 1 : 0; skip > 0 && it.hasNext(); skip--) it.next();
                    started = true;
                    if (!it.hasNext()) return false;
                    next = it.next();
                    return true;
                }
            });
        }

        public T firstOrDefault() {
            Iterator<T> it = source.iterator();
            // Null both for an empty source and for a null first item.
            return it.hasNext() ? it.next() : null;
        }

        public List<T> toList() {
            List<T> ret = new ArrayList<T>();
            for (T v : source) ret.add(v);
            return ret;
        }
    }

    private abstract static class Lookahead<T> implements Iterator<T> {
        T next;
        /**
         * Null until advance has run since the last next; after that it tells whether next holds
         * an item.
         */
        private Boolean ready;

        abstract boolean advance();

        @Override
        public boolean hasNext() {
            if (ready == null) ready = advance();
            return ready;
        }

        @Override
        public T next() {
            if (!hasNext()) throw new NoSuchElementException();
            // Clearing it makes the following hasNext advance again.
            ready = null;
            return next;
        }
    }

    /** An iterator over nothing. */
    public static class NullIterator<T> implements Iterator<T> {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public T next() {
            throw new NoSuchElementException();
        }
    }
}
