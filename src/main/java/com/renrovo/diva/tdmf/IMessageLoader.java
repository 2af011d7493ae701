/*
 * Loads a message either as a Result or through a listener callback.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.reactive.IDisposable;

public interface IMessageLoader {
    Result<TDMFMessage> loadAsync(String url);

    IDisposable execute(String dataModelUrl, IMessageLoadedListener longCallback);
}
