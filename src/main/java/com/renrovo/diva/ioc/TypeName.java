/*
 * Turns a reflected Java type into a string key and a raw Class for dependency injection. Both
 * constructors run buildTypeName and then buildClass on the same type; the no-argument one takes
 * that type from the type argument of an anonymous subclass, and of() hands a known Type to the
 * other constructor. equals and hashCode use only the string, so two TypeName objects built from
 * equal generic types match whichever subclass made them.
 */
package com.renrovo.diva.ioc;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public abstract class TypeName<T> {
    private final String value;
    private final Class<?> rawType;

    /**
     * The anonymous subclass passes the type straight to the Type constructor, so the superclass
     * type argument (Object here) is never read.
     */
    public static TypeName<?> of(Type type) {
        return new TypeName<Object>(type) {};
    }

    public TypeName() {
        // This constructor only works on a subclass that names its type argument directly, as in
        // new TypeName<List<String>>() {}. A raw or indirect subclass fails this cast with a
        // ClassCastException.
        ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
        // Index 0 is the single type argument T of this subclass's generic superclass.
        this.value = this.buildTypeName(parameterizedType.getActualTypeArguments()[0], new StringBuilder()).toString();
        this.rawType = this.buildClass(parameterizedType.getActualTypeArguments()[0]);
    }

    public TypeName(Type type) {
        this.value = this.buildTypeName(type, new StringBuilder()).toString();
        this.rawType = this.buildClass(type);
    }

    public Class<?> getRawType() {
        return this.rawType;
    }

    /**
     * Uses the raw type's no-argument constructor; on InstantiationException or
     * IllegalAccessException the stack trace is printed and null is returned, so callers must
     * handle null.
     */
    public Object createInstance() {
        try {
            return this.rawType.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String toString() {
        return this.value;
    }

    public boolean equals(Object o) {
        // Matching is by string alone, so TypeName.of(t) equals an anonymous new TypeName<X>() {}
        // whenever both build the same string.
        return o instanceof TypeName ? ((TypeName) o).value.equals(this.value) : false;
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Appends into the caller's builder recursively and returns it; for example List<String> gives
     * "java.util.List<java.lang.String>".
     */
    private StringBuilder buildTypeName(Type type, StringBuilder builder) {
        if (type instanceof Class) {
            Class c = (Class) type;
            builder.append(c.getName());
        } else if (type instanceof TypeVariable) {
            TypeVariable v = (TypeVariable) type;
            // Only the variable's name is written, so equally named variables from different
            // declarations give the same string.
            builder.append(v.getName());
        } else if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            this.buildTypeName(p.getRawType(), builder);
            Type[] arguments = p.getActualTypeArguments();
            int count = arguments.length;

            // Each argument gets its own brackets, so Map<String, Integer> gives
            // "java.util.Map<java.lang.String><java.lang.Integer>".
            for(int i = 0; i < count; ++i) {
                Type t = arguments[i];
                builder.append("<");
                builder = this.buildTypeName(t, builder);
                builder.append(">");
            }
        } else if (type instanceof GenericArrayType) {
            GenericArrayType g = (GenericArrayType) type;
            // A generic array wraps its component in square brackets, e.g. List<String>[] gives
            // "[java.util.List<java.lang.String>]"; plain Class arrays take the Class.getName form
            // at the first branch instead.
            builder.append("[");
            builder = this.buildTypeName(g.getGenericComponentType(), builder);
            builder.append("]");
        } else {
            if (!(type instanceof WildcardType)) {
                throw new RuntimeException("unhandled type not suited for dependency injection: " + type);
            }

            // Lower bounds joined by "/", then " - ", then upper bounds; "? super Integer" gives
            // "java.lang.Integer - java.lang.Object" and "? extends Number" gives " -
            // java.lang.Number".
            WildcardType w = (WildcardType) type;
            boolean first = true;
            Type[] bounds = w.getLowerBounds();
            int count = bounds.length;

            int i;
            Type t;
            for(i = 0; i < count; ++i) {
                t = bounds[i];
                if (!first) {
                    builder.append("/");
                }

                builder = this.buildTypeName(t, builder);
                first = false;
            }

            builder.append(" - ");
            first = true;
            bounds = w.getUpperBounds();
            count = bounds.length;

            for(i = 0; i < count; ++i) {
                t = bounds[i];
                if (!first) {
                    builder.append("/");
                }

                builder = this.buildTypeName(t, builder);
                first = false;
            }
        }

        return builder;
    }

    /**
     * Type variables and wildcards throw here even though buildTypeName accepts them, so neither
     * can be the top-level type or an array component. A generic array maps to the array class of
     * its component's raw type.
     */
    private Class<?> buildClass(Type type) {
        Class c;
        if (type instanceof Class) {
            c = (Class) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            c = (Class) p.getRawType();
        } else {
            if (!(type instanceof GenericArrayType)) {
                throw new RuntimeException("unhandled type not suited for dependency injection: " + type);
            }

            GenericArrayType g = (GenericArrayType) type;
            // A zero-length array of the component class yields its array class, e.g.
            // List<String>[] maps to List[].
            c = Array.newInstance(this.buildClass(g.getGenericComponentType()), 0).getClass();
        }

        return c;
    }
}
