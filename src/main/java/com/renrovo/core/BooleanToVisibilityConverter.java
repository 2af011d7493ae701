/*
 * Maps a bound value to view visibility: a Boolean gives VISIBLE when true and GONE when false,
 * and any other value gives VISIBLE unless it is null.
 */
package com.renrovo.core;

import android.view.View;

import com.renrovo.diva.binding.converters.IValueConverter;
import com.renrovo.diva.binding.interfaces.IBinding;

import java.util.Locale;

public class BooleanToVisibilityConverter implements IValueConverter {

	@Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
	    if (value instanceof Boolean)
	    	return (Boolean)value ? View.VISIBLE : View.GONE;
	    
	    return value != null ? View.VISIBLE : View.GONE;
    }

	@Override
	public Object convertBack(Object value, Class<?> targetType,
			Object parameter, Locale culture) {
		// Conversion is one-way, so nothing is written back to the source.
		return IBinding.noValue;
	}
}
