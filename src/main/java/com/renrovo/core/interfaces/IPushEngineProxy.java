/*
 * Disposable proxy to the push engine. It starts downloads, registers producers per track id and
 * transformers between two ids, each with its class tokens, and returns typed collections by id.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.playback.interfaces.IPushCollectionProducer;
import com.renrovo.playback.interfaces.IPushCollectionTransformer;

public interface IPushEngineProxy extends IDisposable
{
    /**
     * Starts the download of push data.
     */
    void startToDownload();
    <T> void registerProducer(IPushCollectionProducer<T> producer, String trackId, Class<T> tkl);
    <t, T> void registerTransformer(IPushCollectionTransformer<t, T> transformer, String from, String to, Class<t> tkl, Class<T> Tkl);
    <T> IPushCollection<T> getCollection(String id, Class<T> tkl);
}
