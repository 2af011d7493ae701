/*
 * Registers each parameter of the "pathresolveroverrides" section as a path composer entry, with
 * the parameter name as the key and its composed value as the entry.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfiguratorInterpreterPathResolverOverrides implements IConfiguratorInterpreter {

    private Map<String, String> settingsMapPathResolverOverrides = new HashMap<>();

    @IInjector.Inject
    private IPathComposer pathComposer;
    @IInjector.Inject
    private IProductLogger logger;

    @Override
    public void settingsInterpreter(Configuration configuration) {
        settingsMapPathResolverOverrides = configuration.configurationMap.get("pathresolveroverrides");
        if (settingsMapPathResolverOverrides != null) {
            // The parser fills a LinkedHashMap, so entries are visited in document order, and each
            // value is composed after the overrides before it have been set.
            Iterator<Map.Entry<String, String>> iterator = settingsMapPathResolverOverrides.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,String> pairs = iterator.next();

                if (pairs.getValue() != null) {
                    String value = pathComposer.compose(pairs.getValue());
                    pathComposer.setEntry(pairs.getKey(), value);
                    // Only the override's name is logged, never its value.
                    logger.deliverLog(LoggingLevel.VERBOSE,String.format("Path resolver placeholder override: name:'%s'.", pairs.getKey()), "info","pathresolver");
                }
            }
        }
    }
}
