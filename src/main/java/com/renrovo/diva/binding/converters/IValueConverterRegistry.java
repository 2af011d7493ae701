/*
 * Stores a value converter under the given name.
 */
package com.renrovo.diva.binding.converters;

public interface IValueConverterRegistry {
	void registerConverter(String converterName, IValueConverter converter);
}
