/*
 * Looks up a value converter by its name.
 */
package com.renrovo.diva.binding.converters;

public interface IValueConverterProvider {
	IValueConverter find(String converterName);
}
