/*
 * Creates a one-way or two-way binding on a source object, from a path given either as one string
 * or as a list of parts.
 */
package com.renrovo.diva.binding.interfaces;

import com.renrovo.diva.common.ILoggable;

import java.util.List;

public interface IBindingFactory extends ILoggable {
	IBinding create(Object sourceObject, String path, boolean twoWay);
	IBinding create(Object sourceObject, List<String> path, boolean twoWay);
}
