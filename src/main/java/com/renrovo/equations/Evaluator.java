/*
 * Static helper that only delegates checking an equation against variable values.
 */
package com.renrovo.equations;

import java.util.Map;

public final class Evaluator {
	private Evaluator() {
	}

	public static <T> boolean isEquationSatisfied(Map<String, T> variables, Equation<T> equation) {
		return equation.isSatisfied(variables);
	}
}
