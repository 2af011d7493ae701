/*
 * Builds PropertyBindings: a dotted path string is split into names, and each binding receives the
 * logger set on the factory, so setLogger only reaches bindings created after it.
 */
package com.renrovo.diva.binding;

import com.renrovo.diva.binding.interfaces.IBinding;
import com.renrovo.diva.binding.interfaces.IBindingFactory;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;

import java.util.Arrays;
import java.util.List;

public class BindingFactory implements IBindingFactory {
	private ILogger logger = NullLogger.instance;

	@Override
	public void setLogger(ILogger logger) {
		this.logger = logger;
	}

	@Override
	public IBinding create(Object sourceObject, String path, boolean twoWay) {
		// A null, blank or "." path becomes an empty list, which binds to the source object
		// itself; "a.b" becomes [a, b].
		String p = (path == null) ? "" : path.trim();
		return create(sourceObject, p.equals("") || p.equals(".") ? Arrays.<String>asList() : Arrays.asList(p.split("\\.")), twoWay);
	}

	@Override
	public IBinding create(Object sourceObject, List<String> path, boolean twoWay) {
		PropertyBinding binding = new PropertyBinding(sourceObject, path, twoWay);
		binding.setLogger(logger);
		return binding;
	}
}
