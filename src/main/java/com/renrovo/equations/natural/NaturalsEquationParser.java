/*
 * Builds an Equation from text by recursive descent: sum handles + and -, product handles * / %,
 * atom reads numbers, names and bracketed sums, and parse joins two sums with one comparison.
 * Parsing state lives in the text and pos fields, so one instance must not parse two strings at
 * once. The result is a tree of Expr closures, evaluated against a variable map on each
 * isSatisfied call.
 */
package com.renrovo.equations.natural;

import com.renrovo.diva.common.ILogger;
import com.renrovo.equations.Equation;

import java.util.Map;

/**
 * Parses comparisons of natural-number expressions, e.g. "Index % 2 == 0" or "Index < 3":
 * one of == != < <= > >= between two expressions of numbers, variables, + - * / % and brackets.
 * Returns null when the text does not parse.
 */
public class NaturalsEquationParser {
	private final ILogger logger;
	private String text;
	private int pos;

	private interface Expr {
		int eval(Map<String, Integer> vars);
	}

	public NaturalsEquationParser(ILogger logger) {
		this.logger = logger;
	}

	/**
	 * Syntax errors, including trailing input as in "a < b c", are logged and give null; errors
	 * raised later during evaluation, such as an unknown variable or division by zero, are not
	 * caught here.
	 */
	public Equation<Integer> parse(String content) {
		text = content;
		pos = 0;
		try {
			final Expr left = sum();
			final String op = operator();
			final Expr right = sum();
			skip();
			if (pos != text.length())
				throw new IllegalArgumentException("unexpected '" + text.substring(pos) + "'");
			return new Equation<Integer>() {
				@Override
				public boolean isSatisfied(Map<String, Integer> vars) {
					int l = left.eval(vars), r = right.eval(vars);
					if (op.equals("==")) return l == r;
					if (op.equals("!=")) return l != r;
					if (op.equals("<=")) return l <= r;
					if (op.equals(">=")) return l >= r;
					if (op.equals("<")) return l < r;
					return l > r;
				}
			};
		} catch (RuntimeException e) {
			logger.error("failed parsing equation '" + content + "': " + e.getMessage());
			return null;
		}
	}

	private void skip() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private String operator() {
		skip();
		// Two-character operators are tried first, so "<=" is not read as "<" followed by "=".
		for (String op : new String[] { "==", "!=", "<=", ">=", "<", ">" })
			if (text.startsWith(op, pos)) {
				pos += op.length();
				return op;
			}
		throw new IllegalArgumentException("comparison expected");
	}

	/**
	 * Folds to the left, so "5 - 2 - 1" evaluates as (5 - 2) - 1 = 2.
	 */
	private Expr sum() {
		Expr e = product();
		while (true) {
			skip();
			if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
				final char op = text.charAt(pos++);
				final Expr l = e, r = product();
				e = new Expr() {
					public int eval(Map<String, Integer> v) { return op == '+' ? l.eval(v) + r.eval(v) : l.eval(v) - r.eval(v); }
				};
			} else
				return e;
		}
	}

	private Expr product() {
		Expr e = atom();
		while (true) {
			skip();
			if (pos < text.length() && "*/%".indexOf(text.charAt(pos)) >= 0) {
				final char op = text.charAt(pos++);
				final Expr l = e, r = atom();
				e = new Expr() {
					public int eval(Map<String, Integer> v) {
						int a = l.eval(v), b = r.eval(v);
						// Integer arithmetic: "7 / 2" gives 3 and "7 % 2" gives 1; a zero b throws
						// ArithmeticException at evaluation.
						return op == '*' ? a * b : op == '/' ? a / b : a % b;
					}
				};
			} else
				return e;
		}
	}

	private Expr atom() {
		skip();
		if (pos >= text.length())
			throw new IllegalArgumentException("expression expected");
		char c = text.charAt(pos);
		if (c == '(') {
			pos++;
			Expr e = sum();
			skip();
			if (pos >= text.length() || text.charAt(pos) != ')')
				throw new IllegalArgumentException("')' expected");
			pos++;
			return e;
		}
		int start = pos;
		if (Character.isDigit(c)) {
			while (pos < text.length() && Character.isDigit(text.charAt(pos)))
				pos++;
			// A digit run too large for int makes parseInt throw, which parse reports as a
			// failure.
			final int value = Integer.parseInt(text.substring(start, pos));
			return new Expr() {
				public int eval(Map<String, Integer> v) { return value; }
			};
		}
		// Names start with a letter, since digits were handled above; a character that starts
		// nothing, such as '-', stops parsing with an error.
		while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos)))
			pos++;
		if (start == pos)
			throw new IllegalArgumentException("unexpected '" + c + "'");
		final String name = text.substring(start, pos);
		return new Expr() {
			public int eval(Map<String, Integer> v) {
				Integer value = v.get(name);
				if (value == null)
					throw new IllegalArgumentException("unknown variable " + name);
				return value;
			}
		};
	}
}
