/*
 * Mutable holder of one binding's settings: mode, path, target, value converter with its
 * parameter, and fallback value.
 */
package com.renrovo.diva.binding;

import com.renrovo.diva.binding.converters.IValueConverter;

/**
 * Contains specification of a data binding.
 */
public class BindingSpecification
{
	public BindingMode Mode;
	public String Path;
	public String Target;
	public IValueConverter Converter;
	public Object ConverterParameter;
	public Object FallbackValue;
}
