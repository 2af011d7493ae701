/*
 * Binding converter that inverts a boolean into view visibility: false gives VISIBLE and true
 * gives GONE, other non-null values give GONE and null gives VISIBLE. convertBack always returns
 * IBinding.noValue.
 */
package com.renrovo.core;

import android.view.View;

import com.renrovo.diva.binding.converters.IValueConverter;
import com.renrovo.diva.binding.interfaces.IBinding;

import java.util.Locale;

public class InvertBooleanConverter implements IValueConverter{

	@Override
	public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
		return (value instanceof Boolean)?((!(Boolean)value)?View.VISIBLE:View.GONE):(value!=null)?View.GONE:View.VISIBLE;
	}

	@Override
	public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
		return IBinding.noValue;
	}

}
