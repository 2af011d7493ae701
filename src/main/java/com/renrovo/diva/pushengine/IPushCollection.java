/*
 * A collection that can be iterated, observed for change events and disposed.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;

public interface IPushCollection<T> extends Iterable<T>, IObservable<CollectionEvent<T>>, IDisposable {
}
