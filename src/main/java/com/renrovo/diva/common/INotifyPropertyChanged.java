/*
 * Disposable object that exposes an observable stream of String values for property changes.
 */
package com.renrovo.diva.common;

import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;

public interface INotifyPropertyChanged extends IDisposable {
	public IObservable<String> onPropertyChanged();
}
