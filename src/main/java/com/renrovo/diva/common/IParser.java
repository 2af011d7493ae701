/*
 * Turns a string into a value of type T.
 */
package com.renrovo.diva.common;

public interface IParser <T> {
	T parse (String string);
}
