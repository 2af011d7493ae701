/*
 * Reads a value along a list of property names from a source object through Reflector, and listens
 * on each notifying object along that path. A change of any name re-attaches the listeners and
 * emits the fresh value through the changes subject. The constructor subscribes at once and
 * dispose removes the listeners. A last name with no readable property yields a command built from
 * can/do methods, and setValue writes only for two-way bindings.
 */
package com.renrovo.diva.binding;

import com.renrovo.diva.binding.interfaces.IBinding;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.INotifyPropertyChanged;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.reflection.Reflector;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The value at a property path of a source object. A path ending in X where the source has
 * canX/doX methods gives an ICommand. Changes come from the property notifications of the
 * objects along the path.
 */
public class PropertyBinding implements IBinding {
	private final Object source;
	private final List<String> path;
	private final boolean twoWay;
	private final Subject<Object> changes = new Subject<Object>();
	private final List<IDisposable> subscriptions = new ArrayList<IDisposable>();
	private ILogger logger = NullLogger.instance;

	public PropertyBinding(Object source, List<String> path, boolean twoWay) {
		this.source = source;
		this.path = path;
		this.twoWay = twoWay;
		subscribe();
	}

	/**
	 * Listens on every object along the path that notifies; a change of the next name there
	 * listens anew from that point and emits the new value.
	 */
	private synchronized void subscribe() {
		// Dropping the old listeners first keeps none on objects that a change has taken off the
		// path.
		for (IDisposable d : subscriptions)
			d.dispose();
		subscriptions.clear();
		Object value = source;
		// Listens on the source for the first name, on its value for the second, and so on; for
		// [a, b] that is the source for a and source.a for b. The last name is listened for on the
		// parent but never read, and a null stops the walk.
		for (int i = 0; i < path.size() && value != null; i++) {
			final String name = path.get(i);
			if (value instanceof INotifyPropertyChanged)
				subscriptions.add(((INotifyPropertyChanged) value).onPropertyChanged().subscribe(new Observer<String>() {
					@Override
					public void onNext(String changed) {
						// Names match ignoring case; subscribe runs before emitting, so the
						// listeners already follow the replaced object.
						if (changed != null && changed.equalsIgnoreCase(name)) {
							subscribe();
							changes.onNext(getValue());
						}
					}
				}));
			value = (i < path.size() - 1) ? Reflector.getValue(value, name) : null;
		}
	}

	@Override
	public void setLogger(ILogger logger) {
		this.logger = logger.getLogger(this);
	}

	@Override
	public IObservable<Object> getChanges() {
		return changes;
	}

	@Override
	public boolean hasChanges() {
		return !subscriptions.isEmpty();
	}

	/**
	 * Follows every name but the last; with zero or one name this is the source, and it is null if
	 * any step gives null.
	 */
	private Object parent() {
		Object value = source;
		for (int i = 0; i < path.size() - 1 && value != null; i++)
			value = Reflector.getValue(value, path.get(i));
		return value;
	}

	private String last() {
		return path.isEmpty() ? "" : path.get(path.size() - 1);
	}

	@Override
	public Class<?> getType() {
		Object parent = parent();
		if (parent == null)
			return Object.class;
		if (last().equals(""))
			return parent.getClass();
		Reflector.PropertyInfo p = Reflector.getProperty(parent.getClass(), last());
		// A last name without a readable property reports ICommand, the type that getValue tries
		// next.
		return p.canRead ? p.getType() : ICommand.class;
	}

	@Override
	public Object getValue() {
		Object parent = parent();
		if (parent == null || last().equals(""))
			return parent;
		Reflector.PropertyInfo p = Reflector.getProperty(parent.getClass(), last());
		if (p.canRead)
			return p.getValue(parent);
		// Falls back to a command from can<name>/do<name>; without a do method the result is null,
		// with a warning.
		ICommand command = commandOf(parent, last());
		if (command == null)
			logger.warning("property '" + last() + "' not found on " + parent.getClass().getName());
		return command;
	}

	@Override
	public void setValue(Object value) {
		Object parent = parent();
		// Does nothing for one-way bindings, a null parent or the noValue marker.
		if (!twoWay || parent == null || value == IBinding.noValue)
			return;
		// Tries each public one-argument method named set<name>, ignoring case; the first that
		// runs without exception ends the loop, and a failing one is logged before the next is
		// tried.
		for (Method m : parent.getClass().getMethods())
			if (m.getName().equalsIgnoreCase("set" + last()) && m.getParameterTypes().length == 1) {
				try {
					m.setAccessible(true);
					m.invoke(parent, value);
					return;
				} catch (Exception e) {
					logger.warning("setting '" + last() + "' failed: " + e);
				}
			}
	}

	@Override
	public void dispose() {
		synchronized (this) {
			for (IDisposable d : subscriptions)
				d.dispose();
			subscriptions.clear();
		}
	}

	private static ICommand commandOf(final Object target, String name) {
		final Method can = find(target, "can" + name);
		final Method run = find(target, "do" + name);
		// Without a do method there is no command; without a can method the command can always
		// execute.
		if (run == null)
			return null;
		return new ICommand() {
			@Override
			public boolean canExecute(Object parameter) {
				// Any result but Boolean.TRUE, including null, counts as not executable.
				return can == null || Boolean.TRUE.equals(call(can, target, parameter));
			}

			@Override
			public void execute(Object parameter) {
				call(run, target, parameter);
			}
		};
	}

	private static Method find(Object target, String name) {
		for (Method m : target.getClass().getMethods())
			if (m.getName().equalsIgnoreCase(name) && m.getParameterTypes().length <= 1) {
				m.setAccessible(true);
				return m;
			}
		return null;
	}

	private static Object call(Method m, Object target, Object parameter) {
		try {
			// commands of private classes (AlertManager's alert) are public methods that need this
			m.setAccessible(true);
			// A zero-argument method ignores the parameter; a non-null parameter of the wrong type
			// skips the call and yields null.
			if (m.getParameterTypes().length == 0)
				return m.invoke(target);
			if (parameter != null && !m.getParameterTypes()[0].isInstance(parameter))
				return null;
			return m.invoke(target, parameter);
		} catch (Exception e) {
			// Reflection errors and exceptions thrown by the method itself both surface as
			// IllegalStateException.
			throw new IllegalStateException("calling " + m.getName() + " failed", e);
		}
	}
}
