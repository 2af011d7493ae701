/*
 * Turns a push collection of F elements into one of T elements.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.diva.pushengine.IPushCollection;

public interface IPushCollectionTransformer<F, T> {
	public IPushCollection<T> transform(IPushCollection<F> source);
}
