/*
 * Inflates layouts through a private LayoutInflater copy whose factory creates every view, asking
 * the registered resolvers first and then loading the class by name. Views carrying a binding
 * attribute are noted during inflation and bound after the whole layout is inflated. Each binding
 * text becomes BindingAssociations kept per view in a weak map, so a subtree's associations can
 * later be listed or disposed. Converters are kept by name for the associations to look up.
 */
package com.renrovo.diva.interactive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.diva.binding.BindingAssociation;
import com.renrovo.diva.binding.BindingFactory;
import com.renrovo.diva.binding.BindingMode;
import com.renrovo.diva.binding.BindingSpecification;
import com.renrovo.diva.binding.converters.IValueConverter;
import com.renrovo.diva.binding.converters.IValueConverterProvider;
import com.renrovo.diva.binding.interfaces.IBindableView;
import com.renrovo.diva.binding.interfaces.IBinder;
import com.renrovo.diva.binding.interfaces.IBindingAssociation;
import com.renrovo.diva.binding.interfaces.IBindingFactory;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.binding.resources.BindingResources;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Inflates a layout and binds every view that has a "binding" attribute (no namespace) to the
 * data context. The attribute holds bindings separated by ';', each
 * "Target: Path[, Converter=Name][, ConverterParameter=Value][, Mode=TwoWay][, FallbackValue=Value]",
 * e.g. binding="Text: Title; Visibility: Live, Converter=ToVisibility". Target names a setter of
 * the view (Text calls setText) or Click; Path is a dotted property path of the data context.
 * Views are created by the registered view resolvers first, then by class name.
 */
public class ViewBinder implements IViewBinder, IBinder, IValueConverterProvider {
	/**
	 * Tried in this order for tag names without a dot, such as TextView.
	 */
	private static final String[] prefixes = { "android.widget.", "android.view.", "android.webkit." };

	@IInjector.Inject
	private ILogger logger = NullLogger.instance;

	private final Map<String, IValueConverter> converters = new HashMap<String, IValueConverter>();
	private final List<IViewResolver> resolvers = new ArrayList<IViewResolver>();
	/**
	 * Weak keys let a view that is no longer referenced elsewhere drop out with its associations;
	 * guarded by locking the map itself.
	 */
	private final Map<View, List<IBindingAssociation>> bindings = new WeakHashMap<View, List<IBindingAssociation>>();
	private final IBindingFactory bindingFactory = new BindingFactory();

	@Override
	public void setLogger(ILogger logger) {
		this.logger = logger;
	}

	@Override
	public synchronized void registerConverter(String converterName, IValueConverter converter) {
		converters.put(converterName, converter);
	}

	@Override
	public synchronized IValueConverter find(String converterName) {
		return converters.get(converterName);
	}

	@Override
	public synchronized void registerViewResolver(IViewResolver viewResolver) {
		resolvers.add(viewResolver);
	}

	@Override
	public View inflate(Context context, Object dataContext, int layoutId, ViewGroup parent) {
		final List<View> bound = new ArrayList<View>();
		final Map<View, String> texts = new HashMap<View, String>();
		// A clone, because a LayoutInflater accepts a factory only once and the context's shared
		// inflater must stay untouched.
		LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
		inflater.setFactory2(new LayoutInflater.Factory2() {
			@Override
			public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
				// Both entry points create views the same way; the parent is ignored.
				return onCreateView(name, ctx, attrs);
			}

			@Override
			public View onCreateView(String name, Context ctx, AttributeSet attrs) {
				View view = createView(name, ctx, attrs);
				// Bindable views receive this binder whether or not they carry a binding
				// attribute.
				if (view instanceof IBindableView)
					((IBindableView) view).setViewBinder(ViewBinder.this);
				String text = attrs.getAttributeValue(null, BindingResources.attr.BindingBase.binding);
				if (view != null && text != null) {
					bound.add(view);
					texts.put(view, text);
				}
				// A null here lets the inflater create the view by its default means, and such a
				// view is not bound.
				return view;
			}
		});
		View root = inflater.inflate(layoutId, parent, false);
		// Binding starts only after inflation, in creation order, and each new association then
		// receives the data context.
		for (View view : bound)
			for (IBindingAssociation association : bind(view, dataContext, texts.get(view)))
				association.setDataContext(dataContext);
		return root;
	}

	private View createView(String name, Context context, AttributeSet attrs) {
		List<IViewResolver> current;
		// Resolvers are called on a copy outside the lock, so registering one meanwhile cannot
		// disturb the loop.
		synchronized (this) {
			current = new ArrayList<IViewResolver>(resolvers);
		}
		for (IViewResolver resolver : current) {
			View view = resolver.createView(name, context, attrs);
			if (view != null)
				return view;
		}
		// A dotted name is loaded as is; otherwise Button, say, is tried as android.widget.Button,
		// then android.view.Button, then android.webkit.Button.
		String[] candidates = name.contains(".") ? new String[] { name } : new String[] { prefixes[0] + name, prefixes[1] + name, prefixes[2] + name };
		for (String candidate : candidates) {
			try {
				Class<?> type = Class.forName(candidate, true, context.getClassLoader());
				// Needs the (Context, AttributeSet) constructor; any failure other than a missing
				// class throws instead of trying the next prefix.
				return (View) type.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
			} catch (ClassNotFoundException e) {
				// next prefix
			} catch (Exception e) {
				throw new IllegalStateException("creating view " + name + " failed", e);
			}
		}
		return null;
	}

	/**
	 * Makes the associations for one view from its binding text and remembers them for the view.
	 */
	@Override
	public List<IBindingAssociation> bind(Object view, Object provider, String name) {
		List<IBindingAssociation> made = new ArrayList<IBindingAssociation>();
		// Entries split at ';' and options at ',', so neither character can appear inside a value;
		// e.g. "Text: Title, Converter=Upper" gives target Text, path Title and converter Upper.
		for (String entry : name.split(";")) {
			if (entry.trim().equals(""))
				continue;
			String[] parts = entry.split(",");
			int colon = parts[0].indexOf(':');
			// An entry without ':' is logged and skipped, while the other entries still bind.
			if (colon < 0) {
				logger.error("binding '" + entry + "' has no target");
				continue;
			}
			BindingSpecification spec = new BindingSpecification();
			spec.Target = parts[0].substring(0, colon).trim();
			spec.Path = parts[0].substring(colon + 1).trim();
			spec.Mode = BindingMode.OneWay;
			String converterName = null;
			for (int i = 1; i < parts.length; i++) {
				// Split at the first '=' only, so a value may hold '='; a missing '=' gives an
				// empty value, keys are case-sensitive and unknown ones are ignored. Mode must
				// name a BindingMode constant exactly or valueOf throws.
				String[] kv = parts[i].split("=", 2);
				String key = kv[0].trim();
				String value = kv.length > 1 ? kv[1].trim() : "";
				if (key.equals("Converter")) converterName = value;
				else if (key.equals("ConverterParameter")) spec.ConverterParameter = value;
				else if (key.equals("FallbackValue")) spec.FallbackValue = value;
				else if (key.equals("Mode")) spec.Mode = BindingMode.valueOf(value);
			}
			// The view argument must be a View, since it is cast here.
			BindingAssociation association = new BindingAssociation((View) view, spec, converterName, bindingFactory, this);
			association.setLogger(logger);
			made.add(association);
		}
		// Adds to any associations already stored for the view, so binding it twice keeps both
		// sets.
		synchronized (bindings) {
			List<IBindingAssociation> list = bindings.get(view);
			if (list == null)
				bindings.put((View) view, list = new ArrayList<IBindingAssociation>());
			list.addAll(made);
		}
		return made;
	}

	@Override
	public List<IBindingAssociation> getBindingsForViewAndChildren(View view) {
		List<IBindingAssociation> all = new ArrayList<IBindingAssociation>();
		collect(view, all, false);
		return all;
	}

	@Override
	public void clearBindingForViewAndChildren(View view) {
		List<IBindingAssociation> all = new ArrayList<IBindingAssociation>();
		// The stored lists are taken out of the map before disposing, so later lookups for this
		// subtree return nothing.
		collect(view, all, true);
		for (IBindingAssociation association : all)
			association.dispose();
	}

	/**
	 * Depth first: the view's own associations, then each child's in child order; with remove set,
	 * the entries also leave the map.
	 */
	private void collect(View view, List<IBindingAssociation> into, boolean remove) {
		if (view == null)
			return;
		synchronized (bindings) {
			List<IBindingAssociation> list = remove ? bindings.remove(view) : bindings.get(view);
			if (list != null)
				into.addAll(list);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), into, remove);
		}
	}
}
