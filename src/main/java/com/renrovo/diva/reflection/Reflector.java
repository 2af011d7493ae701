/*
 * getValue walks a dotted path and resolves each segment on the runtime class of the current value
 * through getProperty. getProperty tries a public getX, then isX, then a public field whose name
 * matches without regard to case. PropertyInfo keeps whichever accessor was found and wraps any
 * reflection failure in IllegalStateException. An unreadable segment or a null value on the way
 * ends the walk with null.
 */
package com.renrovo.diva.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads properties by name: a getter (getX or isX), else a public field X. Paths are dotted
 * ("A.B"); a null on the way gives null.
 */
public final class Reflector {
	private Reflector() {
	}

	public static class PropertyInfo {
		public final String name;
		public final boolean canRead;
		private final Method getter;
		private final Field field;

		PropertyInfo(String name, Method getter, Field field) {
			this.name = name;
			this.getter = getter;
			this.field = field;
			// False when neither a getter nor a field was found; getValue then returns null.
			this.canRead = getter != null || field != null;
		}

		public Class<?> getType() {
			return getter != null ? getter.getReturnType() : field != null ? field.getType() : null;
		}

		public Object getValue(Object target) {
			try {
				if (getter != null)
					return getter.invoke(target);
				if (field != null)
					return field.get(target);
			} catch (Exception e) {
				throw new IllegalStateException("reading '" + name + "' failed", e);
			}
			return null;
		}
	}

	public static PropertyInfo getProperty(Class<?> type, String name) {
		// Capitalises only the first letter, so "name" looks up getName; an empty name stays empty
		// and looks up "get" and "is".
		String cap = name.length() > 0 ? Character.toUpperCase(name.charAt(0)) + name.substring(1) : name;
		// With no parameter types, findMethod matches only methods without parameters, and names
		// compare without case, so a method named "getname" also fits.
		Method getter = findMethod(type, "get" + cap);
		if (getter == null)
			getter = findMethod(type, "is" + cap);
		Field field = null;
		if (getter == null) {
			// getFields lists public fields, inherited ones included; the first case-insensitive
			// match wins.
			for (Field f : type.getFields())
				if (f.getName().equalsIgnoreCase(name)) {
					field = f;
					field.setAccessible(true);
					break;
				}
		}
		return new PropertyInfo(name, getter, field);
	}

	public static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
		for (Method m : type.getMethods())
			if (m.getName().equalsIgnoreCase(name) && m.getParameterTypes().length == parameterTypes.length) {
				boolean fits = true;
				for (int i = 0; i < parameterTypes.length; i++)
					fits &= m.getParameterTypes()[i].isAssignableFrom(parameterTypes[i]);
				if (fits) {
					m.setAccessible(true);
					return m;
				}
			}
		return null;
	}

	public static Object getValue(Object source, String path) {
		Object value = source;
		if (path == null || path.equals(""))
			return value;
		// "A.B" splits into "A" and "B", and each segment is looked up on the class of the value
		// the previous one produced.
		for (String part : path.split("\\.")) {
			if (value == null)
				return null;
			PropertyInfo p = getProperty(value.getClass(), part);
			if (!p.canRead)
				return null;
			value = p.getValue(value);
		}
		return value;
	}

	public static Object createInstance(Class<?> type, Class<?>[] parameterTypes, Object[] arguments) {
		try {
			// getConstructor needs public constructor parameter types that match exactly, unlike
			// the assignable match findMethod uses.
			Constructor<?> c = type.getConstructor(parameterTypes);
			return c.newInstance(arguments);
		} catch (Exception e) {
			throw new IllegalStateException("creating " + type.getName() + " failed", e);
		}
	}
}
