/*
 * Source of Configuration values that subscribers can observe, and that must be disposed when no
 * longer needed.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.playback.bootstrap.Configuration;

public interface IConfigurationSettingsProvider extends IObservable<Configuration>, IDisposable
{
}
