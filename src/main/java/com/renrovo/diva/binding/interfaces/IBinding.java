/*
 * Gets and sets one bound value, reports its type and whether and how it changes; noValue is one
 * shared object distinct from any other value.
 */
package com.renrovo.diva.binding.interfaces;

import com.renrovo.diva.common.ILoggable;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;

public interface IBinding extends IDisposable, ILoggable {
    Object noValue = new Object();

	IObservable<Object> getChanges();
	boolean hasChanges();
	Class<?> getType();
	
    void setValue(Object value);
    Object getValue();
}
