/*
 * Resolves objects by type key from per-key binding lists, asking the parent made by inherit()
 * when it has none for a key. A Builder fills one Binding and registers it under its keys; find
 * copies the nearest list, and Binding.get returns a held instance, a provider's result or an
 * object from create, which runs the no-argument constructor, fills @Inject fields, then calls
 * @InjectCompleted methods. The bindings map, the all list and the provided set change only under
 * this injector's monitor.
 */
package com.renrovo.diva.ioc;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.reactive.IDisposable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Binds keys (classes or TypeNames) to instances, classes or providers. A key may hold several
 * bindings: getInstance gives the last, getAllInstances all in order. Binding a class runs its
 * static @Provides methods at once. Created objects get their @Inject fields filled, then their
 * @InjectCompleted methods called. An unbound concrete class is created on request.
 */
public class Injector implements IInjector {
    private final ILogger logger;
    /**
     * Asked by find for keys not bound here; null on a root injector.
     */
    private final Injector parent;
    /**
     * A Binding made with and() sits in several lists; the LinkedHashMap keeps getDefinitions in
     * first-bound order.
     */
    private final Map<TypeName<?>, List<Binding>> bindings = new LinkedHashMap<TypeName<?>, List<Binding>>();
    /**
     * Each binding once however many keys it has, in registration order, for dispose.
     */
    private final List<Binding> all = new ArrayList<Binding>();
    private final Set<Class<?>> provided = new HashSet<Class<?>>();
    private boolean disposeSingletons;

    public Injector(ILogger logger) {
        this(logger, null);
    }

    private Injector(ILogger logger, Injector parent) {
        this.logger = logger;
        this.parent = parent;
        // Since find checks its own map first, a child resolves IInjector to itself, not to its
        // parent.
        bind(IInjector.class).to(this);
    }

    public void setDisposeSingletons(boolean disposeSingletons) {
        this.disposeSingletons = disposeSingletons;
    }

    @Override
    public IInjector inherit() {
        return new Injector(logger, this);
    }

    /**
     * created marks a singleton whose object is held; to(Object) sets it at once.
     */
    private class Binding {
        final List<TypeName<?>> keys = new ArrayList<TypeName<?>>();
        Object instance;
        Provider<?> provider;
        Class<?> type;
        boolean singleton;
        boolean created;

        /**
         * Synchronized, so concurrent first calls on a singleton build one object; the reentrant
         * monitor lets a cycle on the same thread back in. Without singleton, a provider is called
         * and a class built anew on every call.
         */
        synchronized Object get() {
            if (created) return instance;
            if (provider != null) {
                Object o = provider.createInstance(Injector.this);
                if (singleton) {
                    instance = o;
                    created = true;
                }
                return o;
            }
            if (!singleton) return create(type, null);
            created = true;
            try {
                // kept before injection, so that a cycle of singletons resolves
                return create(type, this);
            } catch (RuntimeException e) {
                // Clearing the mark lets a later call retry instead of returning null or a
                // half-built object.
                created = false;
                instance = null;
                throw e;
            }
        }
    }

    /**
     * Keys must be added with and() before a to method, since register reads them once.
     */
    private class Builder implements IBindingBuilder {
        private final Binding binding = new Binding();

        Builder(TypeName<?> key) {
            binding.keys.add(key);
        }

        @Override
        public <T> IBindingBuilder and(TypeName<T> type) {
            binding.keys.add(type);
            return this;
        }

        @Override
        public <T> IBindingBuilder and(Class<T> type) {
            return and(TypeName.of(type));
        }

        @Override
        public <T> IBindingBuilder to(Object instance) {
            binding.instance = instance;
            binding.created = true;
            binding.singleton = true;
            return register();
        }

        @Override
        public <T> IBindingBuilder to(Provider<? extends T> provider) {
            binding.provider = provider;
            return register();
        }

        @Override
        public <T> IBindingBuilder to(TypeName<? extends T> type) {
            return to(type.getRawType());
        }

        @Override
        public <T> IBindingBuilder to(Class<? extends T> type) {
            binding.type = type;
            register();
            runProvides(type);
            return this;
        }

        /**
         * A key given twice puts the binding twice in its list, so getAllInstances returns it
         * twice.
         */
        private IBindingBuilder register() {
            synchronized (Injector.this) {
                for (TypeName<?> key : binding.keys) {
                    List<Binding> list = bindings.get(key);
                    if (list == null) bindings.put(key, list = new ArrayList<Binding>());
                    list.add(binding);
                }
                all.add(binding);
            }
            return this;
        }

        @Override
        public void asSingleton() {
            binding.singleton = true;
        }

        @Override
        public void asMultipleInstance() {
            if (binding.instance == null) binding.singleton = false;
        }
    }

    private void runProvides(Class<?> type) {
        synchronized (this) {
            if (!provided.add(type)) return;
        }
        for (Method m : type.getDeclaredMethods()) {
            if (m.isAnnotationPresent(Provides.class) && Modifier.isStatic(m.getModifiers())) {
                try {
                    m.setAccessible(true);
                    m.invoke(null, this);
                } catch (Exception e) {
                    throw new RuntimeException("PROVIDES of " + type.getName() + " failed", e);
                }
            }
        }
    }

    private Object create(Class<?> type, Binding singleton) {
        Object o;
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            o = c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + type.getName(), e);
        }
        if (singleton != null) singleton.instance = o;
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                Inject inject = f.getAnnotation(Inject.class);
                if (inject != null) injectField(o, f, inject);
            }
        }
        for (Class<?> c : chain) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(InjectCompleted.class)) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(o);
                } catch (Exception e) {
                    throw new RuntimeException("@InjectCompleted of " + type.getName() + " failed", e);
                }
            }
        }
        return o;
    }

    /**
     * A listInjection field needs a type like List<Foo>, whose first argument is the key;
     * otherwise the full generic type is the key, so List<Foo> and List<Bar> differ. Optional
     * single fields get null when unbound instead of a built object or an exception.
     */
    private void injectField(Object target, Field f, Inject inject) {
        Object value;
        if (inject.listInjection()) {
            TypeName<?> item = TypeName.of(((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0]);
            value = inject.optional() ? tryGetAllInstances(item) : getAllInstances(item);
        } else {
            TypeName<?> key = TypeName.of(f.getGenericType());
            value = inject.optional() ? tryGetInstance(key) : getInstance(key);
        }
        try {
            f.setAccessible(true);
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The copy lets callers run get, which may build and bind, outside the lock; a key bound here
     * hides the parent's bindings for it.
     */
    private synchronized List<Binding> find(TypeName<?> key) {
        List<Binding> list = bindings.get(key);
        if (list != null && !list.isEmpty()) return new ArrayList<Binding>(list);
        return parent != null ? parent.find(key) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T tryGetInstance(TypeName<T> type) {
        List<Binding> list = find(type);
        // The last binding wins: after bind(X).to(A.class) then bind(X).to(B.class), this gives a
        // B.
        return list == null ? null : (T) list.get(list.size() - 1).get();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(TypeName<T> type) {
        List<Binding> list = find(type);
        if (list != null) return (T) list.get(list.size() - 1).get();
        // An unbound concrete class is built on each call, not registered, its type arguments
        // ignored.
        Class<?> raw = type.getRawType();
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            throw new RuntimeException("no binding for " + type);
        }
        return (T) create(raw, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> tryGetAllInstances(TypeName<T> type) {
        List<Binding> list = find(type);
        List<T> ret = new ArrayList<T>();
        if (list != null) for (Binding b : list) ret.add((T) b.get());
        return ret;
    }

    @Override
    public <T> List<T> getAllInstances(TypeName<T> type) {
        return tryGetAllInstances(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> type) {
        return (T) getInstance(TypeName.of(type));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getAllInstances(Class<T> type) {
        return (List<T>) getAllInstances(TypeName.of(type));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T tryGetInstance(Class<T> type) {
        return (T) tryGetInstance(TypeName.of(type));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> tryGetAllInstances(Class<T> type) {
        return (List<T>) tryGetAllInstances(TypeName.of(type));
    }

    @Override
    public synchronized List<TypeName<?>> getDefinitions() {
        return new ArrayList<TypeName<?>>(bindings.keySet());
    }

    @Override
    public <T> boolean isDefined(TypeName<T> type) {
        return find(type) != null;
    }

    @Override
    public <T> boolean isDefined(Class<T> type) {
        return isDefined(TypeName.of(type));
    }

    @Override
    public <T> IBindingBuilder bind(TypeName<T> type) {
        return new Builder(type);
    }

    @Override
    public <T> IBindingBuilder bind(Class<T> type) {
        return new Builder(TypeName.of(type));
    }

    /** Disposes the providers and, if setDisposeSingletons(true), the singletons, last bound first. */
    @Override
    public void dispose() {
        List<Binding> list;
        // Copying and clearing under the lock lets teardown run unlocked; afterwards every key
        // resolves through the parent or not at all.
        synchronized (this) {
            list = new ArrayList<Binding>(all);
            all.clear();
            bindings.clear();
        }
        Collections.reverse(list);
        // Seeded with this injector so its own self-binding is skipped; an instance bound twice is
        // disposed once.
        Set<Object> done = Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());
        done.add(this);
        for (Binding b : list) {
            // Providers are disposed whatever disposeSingletons says, once per binding.
            if (b.provider != null) b.provider.dispose();
            if (disposeSingletons && b.singleton && b.instance instanceof IDisposable && done.add(b.instance)) {
                ((IDisposable) b.instance).dispose();
            }
        }
    }
}
