package com.renrovo.diva.binding;

/**
 * Transports information about an actual data binding.
 */
public class BindingRequest
{
	/**
	 * The object containing the source property.
	 */
	public Object Source;
	
	/**
	 * The object containing the target property.
	 */
	public Object Target;
	
	/**
	 * The binding specification.
	 */
	public BindingSpecification Specification;
}
