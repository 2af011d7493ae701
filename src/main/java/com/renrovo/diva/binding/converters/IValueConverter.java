/*
 * Converts a value to a target type and back, using an optional parameter and a locale.
 */
package com.renrovo.diva.binding.converters;

import java.util.Locale;

public interface IValueConverter {
	Object convert(Object value, Class<?> targetType, Object parameter, Locale culture);
    Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture);
}
