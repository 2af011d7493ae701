/*
 * setDataContext is the entry point. It drops any earlier binding, asks the factory for a binding
 * on the new context's path, and pushes or pulls one value at once. Then it subscribes to source
 * changes, target changes or both, as the mode allows. Views are driven by reflection: getters and
 * setters are found by a case-insensitive name built from the target, and numeric values are
 * converted to the parameter type. A converter, looked up by name and then kept in the
 * specification, sits between source and view in both directions. dispose ends every subscription
 * and the binding.
 */
package com.renrovo.diva.binding;

import android.os.Looper;
import android.view.View;

import com.renrovo.diva.binding.converters.IValueConverter;
import com.renrovo.diva.binding.converters.IValueConverterProvider;
import com.renrovo.diva.binding.interfaces.IBinding;
import com.renrovo.diva.binding.interfaces.IBindingAssociation;
import com.renrovo.diva.binding.interfaces.IBindingFactory;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.INotifyPropertyChanged;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observer;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * One binding of a view property (Specification.Target, set through its setter) to a path
 * of the data context. Values reach the view on the UI thread. A two-way binding writes back
 * when the view (an INotifyPropertyChanged) reports a change of the target property; a
 * OneWayToSource binding only writes back, at once and on those changes.
 */
public class BindingAssociation implements IBindingAssociation {
	private final View view;
	private final BindingSpecification spec;
	private final IBindingFactory factory;
	private final IValueConverterProvider converters;
	private final String converterName;
	/**
	 * Starts as NullLogger.instance until setLogger replaces it.
	 */
	private ILogger logger = NullLogger.instance;

	private Object dataContext;
	private IBinding binding;
	private IDisposable sourceChanges;
	private IDisposable targetChanges;

	public BindingAssociation(View view, BindingSpecification spec, String converterName, IBindingFactory factory, IValueConverterProvider converters) {
		this.view = view;
		this.spec = spec;
		this.converterName = converterName;
		this.factory = factory;
		this.converters = converters;
	}

	@Override
	public void setLogger(ILogger logger) {
		this.logger = logger.getLogger(this);
	}

	@Override
	public Object getDataContext() {
		return dataContext;
	}

	@Override
	public void setDataContext(Object dataContext) {
		// Disposing first means the old binding and subscriptions no longer feed this view once a
		// new context is set.
		dispose();
		this.dataContext = dataContext;
		final boolean toSource = spec.Mode == BindingMode.OneWayToSource;
		// OneWayToSource counts as two-way here, so the factory builds a writable binding and the
		// view's changes are watched.
		final boolean twoWay = spec.Mode == BindingMode.TwoWay || toSource;
		binding = factory.create(dataContext, spec.Path, twoWay);
		// Only one direction runs at first: OneWayToSource reads the view into the source, and
		// every other mode writes the source value to the view.
		if (toSource)
			writeBack();
		else
			apply(binding.getValue());
		// OneWayOneTime, OneWayToSource and bindings without a change stream get no source
		// subscription, so the view keeps its first value.
		if (!toSource && binding.hasChanges() && spec.Mode != BindingMode.OneWayOneTime)
			sourceChanges = binding.getChanges().subscribe(new Observer<Object>() {
				@Override
				public void onNext(final Object value) {
					// Values that arrive off the main thread are posted to the UI thread
					// scheduler, since Android views may only be changed there.
					if (Looper.myLooper() == Looper.getMainLooper())
						apply(value);
					else
						UiThreadScheduler.instance.schedule(new Runnable() {
							@Override
							public void run() {
								apply(value);
							}
						});
				}
			});
		if (twoWay && view instanceof INotifyPropertyChanged)
			targetChanges = ((INotifyPropertyChanged) view).onPropertyChanged().subscribe(new Observer<String>() {
				@Override
				public void onNext(String name) {
					// Property names are compared without case, so a change reported as "text"
					// matches Target "Text".
					if (name.equalsIgnoreCase(spec.Target))
						writeBack();
				}
			});
	}

	private IValueConverter converter() {
		// The converter found is stored in spec.Converter, so later calls skip the lookup; while
		// it stays null, each call looks it up again.
		if (spec.Converter == null && converterName != null)
			spec.Converter = converters.find(converterName);
		return spec.Converter;
	}

	private void writeBack() {
		// With a "get" name and a null value, findMethod accepts only a method with no parameters:
		// Target "Text" finds getText in any case.
		Method getter = findMethod("get" + spec.Target, null);
		// Without a getter, or after dispose has cleared the binding, nothing is written.
		if (getter == null || binding == null)
			return;
		try {
			Object value = getter.invoke(view);
			IValueConverter c = converter();
			// convertBack targets the binding's own type, while apply converts toward Object.
			binding.setValue(c != null ? c.convertBack(value, binding.getType(), spec.ConverterParameter, Locale.getDefault()) : value);
		} catch (Exception e) {
			logger.warning("reading " + spec.Target + " failed: " + e);
		}
	}

	private void apply(Object value) {
		IValueConverter c = converter();
		if (c != null)
			value = c.convert(value, Object.class, spec.ConverterParameter, Locale.getDefault());
		// FallbackValue replaces null only after conversion, so a converter that returns null also
		// gets the fallback.
		if (value == null && spec.FallbackValue != null)
			value = spec.FallbackValue;
		// Checked by identity after the fallback; a noValue result leaves the view untouched.
		if (value == IBinding.noValue)
			return;
		// The value chooses among overloads: a String for Target "Text" picks the setText whose
		// parameter accepts a String.
		Method setter = findMethod("set" + spec.Target, value);
		try {
			// Without a setter, a Click target binds the view's click to an ICommand value, and
			// any other value clears the click listener.
			if (setter != null)
				setter.invoke(view, coerce(value, setter.getParameterTypes()[0]));
			else if (spec.Target.equalsIgnoreCase("Click"))
				bindClick(value instanceof ICommand ? (ICommand) value : null);
			else
				logger.warning("no setter for '" + spec.Target + "' on " + view.getClass().getName());
		} catch (Exception e) {
			logger.warning("setting '" + spec.Target + "' failed: " + e);
		}
	}

	private void bindClick(final ICommand command) {
		if (command == null) {
			view.setOnClickListener(null);
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ConverterParameter also serves as the command parameter for both canExecute and
				// execute.
				if (command.canExecute(spec.ConverterParameter))
					command.execute(spec.ConverterParameter);
			}
		});
	}

	private Method findMethod(String name, Object value) {
		Method any = null;
		for (Method m : view.getClass().getMethods()) {
			// Names match without case; "set" names need exactly one parameter, all others none.
			if (!m.getName().equalsIgnoreCase(name) || m.getParameterTypes().length != (name.startsWith("set") ? 1 : 0))
				continue;
			if (m.getParameterTypes().length == 0)
				return m;
			Class<?> t = m.getParameterTypes()[0];
			// A null value fits any reference parameter but no primitive one; otherwise the first
			// exact fit is returned at once.
			if (value == null ? !t.isPrimitive() : fits(t, value))
				return m;
			// The first numeric setter is kept as a fallback: an Integer 3 with only
			// setAlpha(float) finds setAlpha, and coerce turns 3 into 3.0f.
			if (any == null && value instanceof Number && isNumber(m.getParameterTypes()[0]))
				any = m;
		}
		return any;
	}

	private static boolean isNumber(Class<?> t) {
		return t == int.class || t == long.class || t == float.class || t == double.class || Number.class.isAssignableFrom(t);
	}

	private static boolean fits(Class<?> t, Object value) {
		// Primitive parameters other than these five, such as short or char, never fit.
		if (!t.isPrimitive())
			return t.isInstance(value);
		if (t == boolean.class) return value instanceof Boolean;
		if (t == int.class) return value instanceof Integer;
		if (t == long.class) return value instanceof Long;
		if (t == float.class) return value instanceof Float;
		if (t == double.class) return value instanceof Double;
		return false;
	}

	private static Object coerce(Object value, Class<?> t) {
		// Non-numbers pass through unchanged; a mismatched type then fails in invoke, and apply
		// logs the failure.
		if (!(value instanceof Number))
			return value;
		Number n = (Number) value;
		// Narrowing follows Number's conversions, so a Double 2.7 becomes the int 2.
		if (t == int.class || t == Integer.class) return n.intValue();
		if (t == long.class || t == Long.class) return n.longValue();
		if (t == float.class || t == Float.class) return n.floatValue();
		if (t == double.class || t == Double.class) return n.doubleValue();
		return value;
	}

	@Override
	public void dispose() {
		if (sourceChanges != null) sourceChanges.dispose();
		if (targetChanges != null) targetChanges.dispose();
		if (binding != null) binding.dispose();
		// Clearing the fields lets a second dispose do nothing more and makes a later writeBack
		// return at once.
		sourceChanges = targetChanges = null;
		binding = null;
	}
}
