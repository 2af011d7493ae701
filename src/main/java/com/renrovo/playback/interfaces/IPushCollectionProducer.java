/*
 * Creates a push collection with elements of type T on demand.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.diva.pushengine.IPushCollection;

public interface IPushCollectionProducer<T> {
	public IPushCollection<T> produce();
}
