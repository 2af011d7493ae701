/*
 * Exercises the Injector directly, without Android. It covers several bindings for one interface,
 * a module whose static @Provides method registers more bindings at bind time, and field injection
 * of single, list, optional and injector fields. It also covers an @InjectCompleted callback and
 * the disposal of singletons. The bindings are made in a fixed order and read back by index, so
 * the index checks rely on that order.
 */
package com.renrovo.diva.ioc;

import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.reactive.IDisposable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The injection rules the modules rely on. */
public class InjectorTest {
    interface IPlugin { }
    interface IService { }
    interface IServiceAlias { }
    interface IAbsent { }

    static class Service implements IService, IServiceAlias, IDisposable {
        /**
         * Set by dispose; the test reads it after disposing the injector.
         */
        boolean disposed;

        @Override
        public void dispose() {
            disposed = true;
        }
    }

    static class PluginA implements IPlugin { }
    static class PluginB implements IPlugin { }

    /** A module whose static PROVIDES binds its services when the module is bound. */
    static class Module implements IPlugin {
        /**
         * Expected to be filled at creation: service from the singleton binding, names from the
         * provider, plugins with every IPlugin binding because listInjection is set, absent left
         * null because IAbsent is unbound and optional, and injector with the injector itself.
         */
        @IInjector.Inject private IService service;
        @IInjector.Inject private List<String> names;
        @IInjector.Inject(listInjection = true) private List<IPlugin> plugins;
        @IInjector.Inject(optional = true) private IAbsent absent;
        @IInjector.Inject private IInjector injector;
        /**
         * Not injected; only the completion callback sets it.
         */
        private boolean completedAfterFields;

        @IInjector.Provides
        public static void PROVIDES(IInjector injector) {
            // One Service singleton answers both IService and IServiceAlias, which is why the test
            // finds the same object through the alias.
            injector.bind(IService.class).and(IServiceAlias.class).to(Service.class).asSingleton();
            // The anonymous TypeName subclass keys the binding by the full generic type
            // List<String>; the provider builds a new list on each call.
            injector.bind(new TypeName<List<String>>() {}).to(new IInjector.Provider<List<String>>() {
                @Override
                public List<String> createInstance(IInjector i) {
                    return new ArrayList<String>(Arrays.asList("a", "b"));
                }

                @Override
                public void dispose() {
                }
            });
        }

        @IInjector.InjectCompleted
        private void created() {
            // True only if the injected fields were already set when this callback runs.
            completedAfterFields = service != null && plugins != null;
        }
    }

    @Test
    public void providesSingletonsSeveralBindingsAndOptional() {
        Injector injector = new Injector(NullLogger.instance);
        injector.bind(IPlugin.class).to(PluginA.class);
        // The second IPlugin binding; as a singleton, later lookups are expected to give the same
        // Module.
        injector.bind(IPlugin.class).to(Module.class).asSingleton();
        // PROVIDES has run at bind time, before any instance exists
        assertTrue(injector.isDefined(IService.class));
        // A ready-made instance as the third binding.
        injector.bind(IPlugin.class).to(new PluginB());

        List<IPlugin> all = injector.getAllInstances(IPlugin.class);
        // All three bindings are kept in binding order, while getInstance returns the one bound
        // last, PluginB.
        assertEquals(3, all.size());
        assertTrue(all.get(0) instanceof PluginA && all.get(1) instanceof Module && all.get(2) instanceof PluginB);
        assertTrue(injector.getInstance(IPlugin.class) instanceof PluginB);

        Module m = (Module) all.get(1);
        // A second lookup gives back the same singleton Module.
        assertSame(m, injector.getAllInstances(IPlugin.class).get(1));
        assertSame(injector.getInstance(IServiceAlias.class), m.service);
        assertEquals(Arrays.asList("a", "b"), m.names);
        // The Module's own plugin list holds all three entries, itself included.
        assertEquals(3, m.plugins.size());
        assertNull(m.absent);
        assertSame(injector, m.injector);
        assertTrue(m.completedAfterFields);

        // unbound: an interface is absent, a concrete class is made on request
        assertNull(injector.tryGetInstance(IAbsent.class));
        // An unbound concrete class gets a new instance on each request.
        assertTrue(injector.getInstance(PluginA.class) != injector.getInstance(PluginA.class));

        // Turned on before dispose; the test then expects the singleton Service to have been
        // disposed.
        injector.setDisposeSingletons(true);
        Service service = (Service) m.service;
        injector.dispose();
        assertTrue(service.disposed);
    }
}
