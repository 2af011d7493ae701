/*
 * A disposable, loggable link whose data context can be read and replaced.
 */
package com.renrovo.diva.binding.interfaces;

import com.renrovo.diva.common.ILoggable;
import com.renrovo.diva.reactive.IDisposable;

public interface IBindingAssociation extends ILoggable, IDisposable {
	void setDataContext(Object dataContext);
	Object getDataContext();
}
