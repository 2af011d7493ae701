/*
 * Each test feeds values by hand into a Subject or ReplaySubject, runs them through a chain built
 * with Observables.from, and checks what a Recorder kept. Most chains run synchronously, so each
 * assertion can follow the onNext calls that feed it directly. The throttle and observeOn checks
 * run on real time and the thread pool, so they sleep or wait on a latch before asserting. The
 * last test wires a private method to a stream by its name.
 */
package com.renrovo.diva.reactive;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The operators the SDK chains: its rules, not the plumbing. */
public class ObservableTest {

    /**
     * Records every onNext value in arrival order and whether onCompleted came. The list is
     * synchronized so that it can be filled from a thread other than the test's.
     */
    static class Recorder<T> extends Observer<T> {
        final List<T> values = Collections.synchronizedList(new ArrayList<T>());
        boolean completed;

        @Override
        public void onNext(T obj) {
            values.add(obj);
        }

        @Override
        public void onCompleted() {
            completed = true;
        }
    }

    @Test
    public void selectWhereDistinctTakeUntilAndInflate() {
        Subject<Integer> s = new Subject<Integer>();
        Recorder<String> r = new Recorder<String>();
        Observables.from(s)
                .where(v -> v >= 0)
                .distinctUntilChanged()
                .inflate(v -> Arrays.asList(v, v * 10))
                .takeUntil(v -> v == 30)
                .select(v -> "#" + v)
                .subscribe(r);
        // Trace: 1 gives 1 and 10. The second 1 is a repeat and is dropped. -5 fails where, so
        // distinctUntilChanged still holds 1. 2 gives 2 and 20, and its repeat is dropped. 3 gives
        // 3 and 30; takeUntil lets 30 through and then completes, so 4 never arrives.
        for (int v : new int[]{1, 1, -5, 2, 2, 3, 4}) s.onNext(v);
        // duplicates and negatives dropped; 30 is passed and ends the stream
        assertEquals(Arrays.asList("#1", "#10", "#2", "#20", "#3", "#30"), r.values);
        assertTrue(r.completed);
        // Once the chain has completed, a value pushed after it must not be recorded, so the count
        // stays at 6.
        s.onNext(5);
        assertEquals(6, r.values.size());

        // the key selector decides what counts as a change; take counts per subscription
        Recorder<Tuple.Pair<Integer, Integer>> byKey = new Recorder<Tuple.Pair<Integer, Integer>>();
        Subject<Tuple.Pair<Integer, Integer>> pairs = new Subject<Tuple.Pair<Integer, Integer>>();
        Observables.from(pairs).distinctUntilChanged(p -> p.getFirstValue()).take(2).subscribe(byKey);
        // Only the first value is the key: (1,2) repeats key 1 and is dropped, (2,2) passes,
        // take(2) ends there, and (3,3) is not recorded.
        pairs.onNext(new Tuple.Pair<Integer, Integer>(1, 1));
        pairs.onNext(new Tuple.Pair<Integer, Integer>(1, 2));
        pairs.onNext(new Tuple.Pair<Integer, Integer>(2, 2));
        pairs.onNext(new Tuple.Pair<Integer, Integer>(3, 3));
        assertEquals(Arrays.asList(new Tuple.Pair<Integer, Integer>(1, 1), new Tuple.Pair<Integer, Integer>(2, 2)), byKey.values);
    }

    @Test
    public void combineLatestMergeAndNoPropagateComplete() {
        Subject<String> a = new Subject<String>();
        ReplaySubject<Integer> b = new ReplaySubject<Integer>(1);
        Recorder<Tuple.Pair<String, Integer>> r = new Recorder<Tuple.Pair<String, Integer>>();
        // combineLatest emits nothing until both sides have a value. It keeps "x" and pairs it
        // with 1 as soon as b gives 1.
        Observables.from(a).combineLatest(b).subscribe(r);
        a.onNext("x");
        assertTrue(r.values.isEmpty());
        b.onNext(1);
        a.onNext("y");
        assertEquals(Arrays.asList(new Tuple.Pair<String, Integer>("x", 1), new Tuple.Pair<String, Integer>("y", 1)), r.values);

        Subject<String> c = new Subject<String>();
        Recorder<String> merged = new Recorder<String>();
        // Both sources complete below, yet noPropagateComplete keeps merged from seeing
        // onCompleted.
        Observables.from(a).merge(c).noPropagateComplete().subscribe(merged);
        a.onNext("1");
        c.onNext("2");
        a.onCompleted();
        c.onCompleted();
        assertEquals(Arrays.asList("1", "2"), merged.values);
        assertTrue(!merged.completed);
    }

    @Test
    public void replayRefCountSharesOneSubscriptionAndMulticastConnects() {
        final int[] subscriptions = {0};
        final Subject<Integer> source = new Subject<Integer>();
        // Counts how often the chain subscribes upstream, to show that the shared chain subscribes
        // only once.
        IObservable<Integer> counted = o -> {
            subscriptions[0]++;
            return source.subscribe(o);
        };
        // replay(1) keeps the last value for late subscribers. refCount makes the two
        // subscriptions share a single upstream subscription.
        Observable<Integer> shared = Observables.from(counted).replay(1).refCount();
        Recorder<Integer> first = new Recorder<Integer>();
        IDisposable d1 = shared.subscribe(first);
        source.onNext(7);
        Recorder<Integer> late = new Recorder<Integer>();
        IDisposable d2 = shared.subscribe(late);
        assertEquals(Collections.singletonList(7), late.values);
        assertEquals(1, subscriptions[0]);
        // With both subscriptions disposed, 8 must reach neither recorder, so first still holds
        // only 7.
        d1.dispose();
        d2.dispose();
        source.onNext(8);
        assertEquals(Collections.singletonList(7), first.values);

        ReplaySubject<Integer> target = new ReplaySubject<Integer>(1);
        // connect starts forwarding into target; after the connection is disposed, 10 is no longer
        // forwarded. Target then replays only 9 to a subscriber that arrives later.
        IDisposable connection = Observables.from(source).multicast(target).connect();
        source.onNext(9);
        connection.dispose();
        source.onNext(10);
        Recorder<Integer> r = new Recorder<Integer>();
        target.subscribe(r);
        assertEquals(Collections.singletonList(9), r.values);
    }

    @Test
    public void throttleWaitsForQuietAndObserveOnKeepsOrder() throws Exception {
        Subject<Integer> s = new Subject<Integer>();
        Recorder<Integer> leading = new Recorder<Integer>();
        Recorder<Integer> suspended = new Recorder<Integer>();
        // The plain form emits the first value at once and the last one after 100 ms of quiet,
        // giving 1 and 5. The form with true emits only the last, 5. The 400 ms sleep is well past
        // the window.
        Observables.from(s).throttle(100, TimeUnit.MILLISECONDS).subscribe(leading);
        Observables.from(s).throttle(true, 100, TimeUnit.MILLISECONDS).subscribe(suspended);
        for (int i = 1; i <= 5; i++) s.onNext(i);
        Thread.sleep(400);
        assertEquals(Arrays.asList(1, 5), leading.values);
        assertEquals(Collections.singletonList(5), suspended.values);

        final List<Integer> seen = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(1);
        // Production and observation both run on the pool, and the assertions still require values
        // 0 to 199 in order.
        Observables.range(0L, 200L, ThreadPoolScheduler.instance).observeOn(ThreadPoolScheduler.instance)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long v) {
                        seen.add(v.intValue());
                    }

                    @Override
                    public void onCompleted() {
                        done.countDown();
                    }
                });
        // This bounds the wait on onCompleted, so a lost completion fails the test instead of
        // hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 200; i++) assertEquals(i, (int) seen.get(i));
    }

    private final List<String> called = new ArrayList<String>();

    /**
     * Nothing calls the method directly; it is reached only through its name in
     * subscribeByMethodName.
     */
    @SuppressWarnings("unused")
    private void onChanged(String property) {
        called.add(property);
    }

    @Test
    public void subscribeByMethodName() {
        Subject<String> s = new Subject<String>();
        // The subscriber is looked up by its name on this object and receives each value, even
        // though it is private.
        Observables.from(s).subscribe(this, "onChanged");
        s.onNext("playerstatus");
        assertEquals(Collections.singletonList("playerstatus"), called);
    }
}
