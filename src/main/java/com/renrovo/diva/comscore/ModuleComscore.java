/*
 * Turns Comscore entries of the generic analytics settings into ComscoreSettings and registers one
 * ComscoreReceiver per entry with the event feeder. created builds the list from the analytics
 * settings and any ComscoreSettings already provided, logs empty parameters, and pushes the
 * combined list back to the settings provider. init reads that list, so it depends on created
 * having run first; dispose and initUI do nothing.
 */
package com.renrovo.diva.comscore;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventFeeder;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.AnalyticsSettings;
import com.renrovo.settings.ISettingsProvider;

import java.util.List;

public class ModuleComscore implements IModule {

    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IAnalyticsEventFeeder eventFeeder;
    @IInjector.Inject
    private ISettingsProvider settingsProvider;
    @IInjector.Inject
    private IPathComposer pathComposer;
    @IInjector.Inject
    private IProductLogger logger;

    private List<AnalyticsSettings> analyticsSettings;
    /**
     * Starts as the list pulled from the settings provider and gains one entry per usable
     * analytics setting; init registers a receiver for each element.
     */
    private List<ComscoreSettings> listComscoresettings;

    @Override
    public void dispose() {
    }

    @IInjector.InjectCompleted
    protected void created() {
        analyticsSettings = settingsProvider.pullList(AnalyticsSettings.class);
        listComscoresettings = settingsProvider.pullList(ComscoreSettings.class);

        for (AnalyticsSettings setting : analyticsSettings) {
            // Only entries whose type equals "comscore", ignoring case, are converted; the rest
            // are skipped.
            if (setting.type.equalsIgnoreCase("comscore")) {

                // Fields not set here, such as the transmission modes, keep-alive flag, playlist
                // and version names, keep whatever a new ComscoreSettings holds.
                ComscoreSettings comscoreSetting = new ComscoreSettings();
                comscoreSetting.customerC2 = setting.setting1;
                // An empty setting2 keeps the app name of a new ComscoreSettings instead of
                // storing an empty one.
                comscoreSetting.appName = setting.setting2.equals("") ? comscoreSetting.appName : setting.setting2;
                comscoreSetting.publisherSecret = setting.setting3;
                comscoreSetting.pixelURL = setting.setting4;

                // Each empty parameter is logged at STANDARD, but this alone does not stop the
                // entry from being added.
                if (comscoreSetting.customerC2.equals("")) {
                    logger.deliverLog(LoggingLevel.STANDARD, "Settings file: Tracking parameter missing or empty 'setting1'. Tracking provider: Comscore, configuration section: tracking.", "info", "tracking");
                }
                if (comscoreSetting.appName.equals("")) {
                    logger.deliverLog(LoggingLevel.STANDARD, "Settings file: Tracking parameter missing or empty 'setting2'. Tracking provider: Comscore, configuration section: tracking.", "error", "tracking");
                }
                if (comscoreSetting.publisherSecret.equals("")) {
                    logger.deliverLog(LoggingLevel.STANDARD, "Settings file: Tracking parameter missing or empty 'setting3'. Tracking provider: Comscore, configuration section: tracking.", "error", "tracking");
                }
                if (comscoreSetting.pixelURL.equals("")) {
                    logger.deliverLog(LoggingLevel.STANDARD, "Settings file: Tracking parameter missing or empty 'setting4'. Tracking provider: Comscore, configuration section: tracking.", "error", "tracking");
                }
                // An entry is dropped only when setting1, setting3 and setting4 are all empty: one
                // with only setting2 filled is skipped, while one with only setting4 filled is
                // kept.
                if ((comscoreSetting.pixelURL.equals("")) && (comscoreSetting.customerC2.equals("")) && (comscoreSetting.publisherSecret.equals(""))) {
                    // nothing configured for this provider, skip it
                } else {
                    listComscoresettings.add(comscoreSetting);
                }
            }
        }
        // Writes back the combined list, including entries that were already held by the settings
        // provider.
        settingsProvider.pushList(listComscoresettings);
    }

    @Override
    public void init() {
        // With an empty list no ComscoreReceiver is created.
        if (listComscoresettings.size() > 0) {
            for (final ComscoreSettings item : listComscoresettings) {
               // Each receiver is built from one settings entry, so several entries give several
               // independent receivers.
               eventFeeder.registerReceiver(new ComscoreReceiver(
                       context,
                       item.customerC2,
                       item.appName,
                       item.publisherSecret,
                       item.liveTransmissionMode,
                       item.offlineTransmissionMode,
                       item.keepAliveEnabled,
                       item.pixelURL,
                       item.playlistName,
                       item.versionName,
                       logger,
                       pathComposer));
            }
        }
    }

    @Override
    public void initUI() {
    }
}
