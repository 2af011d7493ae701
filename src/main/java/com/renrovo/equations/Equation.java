package com.renrovo.equations;

import java.util.Map;

/**
 * A comparison between two expressions over named variables of type T.
 */
public interface Equation<T> {
	boolean isSatisfied(Map<String, T> variables);
}
