/*
 * Supplies the remote Configuration as an observable stream. After injection, created builds a
 * chain on a single-thread scheduler that emits one tick, downloads the configuration text from a
 * URL built by the path composer, verifies its signature, decrypts its section and parses the
 * result. Each failure becomes a sentinel configuration (empty, signature_invalid or
 * decryption_invalid) rather than an error in the stream. subscribe only attaches observers to
 * that chain, so it needs injection to have completed first.
 */
package com.renrovo.playback.bootstrap;

import android.content.Context;
import android.util.Log;

import com.renrovo.core.interfaces.IConfigurationSettingsProvider;
import com.renrovo.core.interfaces.IDecryptionSection;
import com.renrovo.core.interfaces.ISignatureCheck;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.IScheduler;
import com.renrovo.diva.reactive.Observable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.SingleThreadScheduler;
import com.renrovo.path.IPathComposer;

import java.util.concurrent.Future;

public class ConfigurationSettingsProvider implements IConfigurationSettingsProvider {

    private HttpTextProvider provider;
    private Future<String> configurationContent;
    private IParser<Configuration> configurationParser;
    private IScheduler scheduler;
    private Observable<Configuration> internalObservale;

    @IInjector.Inject
    private ModuleDivaLauncherConfig config;
    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IPathComposer pathComposer;
    @IInjector.Inject
    private ISignatureCheck signatureCheck;
    @IInjector.Inject
    private IDecryptionSection encryptionSection;


    /**
     * Must run after injection, because the parser needs the context and the download function
     * reads the injected config, composer, signature check and decryption section.
     */
    @IInjector.InjectCompleted
    private void created() {
        configurationParser = new ConfigurationParser(context);
        scheduler = SingleThreadScheduler.newInstance();

        // range(0L, 1L) emits a single value that only serves to trigger one download through
        // select.
        internalObservale = Observables
                .range(0L, 1L, scheduler)
                .select(downloadConfiguration())
                .distinctUntilChanged()
                .replay(1, scheduler)
                .refCount();
    }

    @Override
    public IDisposable subscribe(IObserver<Configuration> observer) {
        // internalObservale is null until created has run, so subscribing earlier fails.
        return internalObservale.subscribe(observer);
    }

    @Override
    public void dispose() {
    }

    private Func<Long, Configuration> downloadConfiguration() {
        return new Func<Long, Configuration>() {
            @Override
            public Configuration invoke(Long obj) {
                HttpTextProvider provider = new HttpTextProvider();
                // The Exceptional result holds either the downloaded text or the exception that
                // stopped the download.
                Exceptional<String> content = provider.getContentUsingReadAll(pathComposer.compose(config.urlConfiguration));
                if (!content.hasValue()) {
                    Log.e("DivaLauncher", "failed downloading content of configuration, exception : " + content.exception());
                    return Configuration.empty;
                } else {
                    // The signature is checked on the raw downloaded text before any decryption. A
                    // null result from decryption maps to decryption_invalid rather than being
                    // parsed.
                    if (signatureCheck.checkSignature(content.value(), config.masterKey)) {
                        String contentDecrypted = encryptionSection.checkDecryptedSection(content.value(), config.masterKey);
                        return contentDecrypted == null ? Configuration.decryption_invalid : configurationParser.parse(contentDecrypted);
                    } else {
                        return Configuration.signature_invalid;
                    }
                }
            }
        };
    }
}
