/*
 * Binds a view to a provider under a name and returns the resulting binding associations.
 */
package com.renrovo.diva.binding.interfaces;

import com.renrovo.diva.common.ILoggable;

import java.util.List;

public interface IBinder extends ILoggable {
	List<IBindingAssociation> bind(Object view, Object provider, String name);
}
