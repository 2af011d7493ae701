/*
 * Holds the launcher's inputs: the configuration URL, master key, information bundle and tablet
 * flag. ModuleDivaLauncher reads the bundle and the tablet flag when it seeds the path composer.
 */
package com.renrovo.playback.bootstrap;

import android.os.Bundle;

public class ModuleDivaLauncherConfig {
    public final String urlConfiguration;
    public final String masterKey;
    public final Bundle informationSettings;
    public final boolean isTablet;

    public ModuleDivaLauncherConfig(
    		String urlConfig, 
    		String key,
    		Bundle information_settings,
    		boolean isTablet){
        this.urlConfiguration = urlConfig;
        this.masterKey = key;
        this.informationSettings = information_settings;
        this.isTablet = isTablet;
    }
}
