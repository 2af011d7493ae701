package com.renrovo.core;

import android.content.Context;

import com.renrovo.diva.binding.converters.IValueConverter;
import com.renrovo.diva.ioc.IInjector;

import java.util.Locale;

//converts a value to a string; Integer values are resolved as string resource ids
public class AsStringConverter implements IValueConverter {

	@IInjector.Inject
	private Context context;
	
	@Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
		if (value == null)
			value = "";
		else if (value instanceof String) {
			// do nothing, keep value
		}
		else if (value instanceof Integer) {
			// Integers are treated as string resource ids; an unknown id throws
			// Resources.NotFoundException.
			value = context.getResources().getString((Integer)value);
		}
		else {
			value = value.toString();			
		}
	    
	    return value;
    }

	@Override
	public Object convertBack(Object value, Class<?> targetType,
			Object parameter, Locale culture) {
		// One-way converter: nothing is written back to the source.
		return null;
	}
	
	
}
