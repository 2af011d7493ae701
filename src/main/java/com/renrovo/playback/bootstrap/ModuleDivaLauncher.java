/*
 * Sets up the launcher module. The static PROVIDES method registers singleton bindings for
 * security, decryption, path composing, failure handling and configuration services. init then
 * computes a screen-density bucket and seeds the shared path composer. It registers a provider for
 * Bundle data, loads the entries from the launcher config bundle, and sets device type, platform
 * and density entries. init must run after injection, because it uses the injected injector,
 * config and context.
 */
package com.renrovo.playback.bootstrap;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.renrovo.core.interfaces.IConfigurationSettingsProvider;
import com.renrovo.core.interfaces.IDecryptionAES;
import com.renrovo.core.interfaces.IDecryptionSection;
import com.renrovo.core.interfaces.IFinderContent;
import com.renrovo.core.interfaces.IGeneratorKeys;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.ISignatureCheck;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.CompositeDisposable;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.LauncherSettingsPathProvider;
import com.renrovo.path.PathComposer;

public class ModuleDivaLauncher implements IModule {

    /**
     * These are the path-composer entry keys that init fills in; the three constants below are the
     * values written for platform and device.
     */
    private static final String p_platform = "p.Platform";
    private static final String p_device = "p.Device";
    private static final String d_culture = "d.Culture";
    private static final String p_density = "p.Density";

    private static final String platform = "Android";
    private static final String smartphone = "Smartphone";
    private static final String tablet = "Tablet";

    @IInjector.Inject private IInjector injector;
    @IInjector.Inject private ModuleDivaLauncherConfig config;
    @IInjector.Inject private Context context;

    private String density;

    @IInjector.Provides
    public static void PROVIDES(IInjector injector) {
        // essentials
        injector.bind(CompositeDisposable.class).to(CompositeDisposable.class).asSingleton();

        // security
        injector.bind(IGeneratorKeys.class).to(GeneratorKeys.class).asSingleton();

        //Path Composer
        injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();

        // Both interfaces are bound to FailureManager in a single singleton binding.
        injector.bind(IFailureManager.class).and(IFailureCollector.class).to(FailureManager.class).asSingleton() ;

        // Per la criptoAES
        injector.bind(IDecryptionAES.class).to(DecryptAES.class).asSingleton();

        injector.bind(IFinderContent.class).to(FinderContent.class).asSingleton();

        injector.bind(ISignatureCheck.class).to(SignatureCheck.class).asSingleton();

        // Bound as a singleton, so EncryptionSection keeps its content, key and IV fields between
        // calls.
        injector.bind(IDecryptionSection.class).to(EncryptionSection.class).asSingleton();

        injector.bind(IConfigurationSettingsProvider.class).to(ConfigurationSettingsProvider.class).asSingleton();
    }

    @Override
    public void init() {
        // Density must be computed first, because initializePathComposer writes it into the
        // p.Density entry.
        density = calculateDensity();
        initializePathComposer();
    }

    @Override
    public void initUI() { }

    @Override
    public void dispose() {

    }

    private void initializePathComposer() {
        IPathComposer pathComposer = injector.getInstance(IPathComposer.class);
        pathComposer.registerProvider(Bundle.class, new LauncherSettingsPathProvider());
        pathComposer.setEntriesForData(config.informationSettings);
        if(config.isTablet) {
            pathComposer.setEntry(p_device, tablet);
            Log.e("DIVA", "pDevice : " + pathComposer.getEntry(p_device));
        } else {
            pathComposer.setEntry(p_device, smartphone);
            Log.e("DIVA", "pDevice : " + pathComposer.getEntry(p_device));
        }

        pathComposer.setEntry(p_platform, platform);
        pathComposer.setEntry(p_density, density);
        Log.e("DIVA", "pPlatform : " + pathComposer.getEntry(p_platform));
    }

    private String calculateDensity() {

        float density = context.getResources().getDisplayMetrics().density;

        // Thresholds are checked from the highest down. For example, a density of 2.625 fails the
        // 4.0 and 3.0 checks and returns "xhdpi", 1.33 returns "mdpi", and 0.75 returns "ldpi".
        if(density >= 4.0) return "xxxhdpi";
        else if(density >= 3.0) return "xxhdpi";
        else if(density >= 2.0) return "xhdpi";
        else if(density >= 1.5) return "hdpi";
        else if(density >= 1.0) return "mdpi";
        else if(density < 1.0) return "ldpi";
        else return "";

    }
}
