package com.renrovo.playback.interfaces;

import com.renrovo.playback.bootstrap.Configuration;

/** Reads its sections of the configuration into settings. */
public interface IConfiguratorInterpreter {
    void settingsInterpreter(Configuration configuration);
}
