/*
 * Defines the contract of a dependency injection container. Types are registered through bind,
 * whose builder can add more keys with and, choose a target with to, and pick a lifetime with
 * asSingleton or asMultipleInstance. Instances are then resolved by TypeName or Class, either
 * singly or as lists, with try-prefixed variants of each. inherit returns another injector, and
 * both injectors and providers can be disposed. Annotations mark fields to inject, methods to run
 * once injection completes, and methods that provide values.
 */
package com.renrovo.diva.ioc;

import com.renrovo.diva.reactive.IDisposable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public interface IInjector extends IDisposable {
    IInjector inherit();

    <T> T getInstance(TypeName<T> type);
    <T> T getInstance(Class<T> type);

    <T> List<T> getAllInstances(TypeName<T> type);
    <T> List<T> getAllInstances(Class<T> type);

    <T> T tryGetInstance(TypeName<T> type);
    <T> T tryGetInstance(Class<T> type);

    <T> List<T> tryGetAllInstances(TypeName<T> type);
    <T> List<T> tryGetAllInstances(Class<T> type);

    List<TypeName<?>> getDefinitions();
    <T> boolean isDefined(TypeName<T> type);
    <T> boolean isDefined(Class<T> type);

    /**
     * Receives the injector in createInstance, so a provider can resolve its own dependencies from
     * it.
     */
    interface Provider<T> extends IDisposable {
        T createInstance(IInjector injector);
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Inject {
        boolean optional() default false;
        boolean listInjection() default false;
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface InjectCompleted {}

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Provides {}

    public interface IBindingBuilder {
        <T> IBindingBuilder and(TypeName<T> type);
        <T> IBindingBuilder and(Class<T> type);

        <T> IBindingBuilder to(Object instance);
        <T> IBindingBuilder to(Provider<? extends T> provider);
        <T> IBindingBuilder to(TypeName<? extends T> type);
        <T> IBindingBuilder to(Class<? extends T> type);

        void asSingleton();
        void asMultipleInstance();
    }

    <T> IBindingBuilder bind(TypeName<T> type);
    <T> IBindingBuilder bind(Class<T> type);
}
