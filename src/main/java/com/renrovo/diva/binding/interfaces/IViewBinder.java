/*
 * Contract for inflating a layout against a data context, listing or disposing the bindings of a
 * view subtree, and adding view resolvers; value converters are registered through the parent
 * interface.
 */
package com.renrovo.diva.binding.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.diva.binding.converters.IValueConverterRegistry;
import com.renrovo.diva.interactive.IViewResolver;

import java.util.List;

/**
 * Inflates layouts and binds each view's "binding" attribute to the data context.
 */
public interface IViewBinder extends IValueConverterRegistry {
	View inflate(Context context, Object dataContext, int layoutId, ViewGroup parent);
	void clearBindingForViewAndChildren(View view);
	List<IBindingAssociation> getBindingsForViewAndChildren(View view);
	void registerViewResolver(IViewResolver viewResolver);
}
