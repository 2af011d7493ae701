/*
 * Enumerates the binding modes that a BindingSpecification's Mode field can hold.
 */
package com.renrovo.diva.binding;

public enum BindingMode
{
	Default,
	OneWay,
	OneWayOneTime,
	OneWayToSource,
	OneWayToSourceOneTime,
	TwoWay
}
