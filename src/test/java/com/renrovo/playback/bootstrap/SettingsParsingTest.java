/*
 * Covers two stages of settings handling. The first test builds an injector from a full set of
 * sections, runs the remaining interpreters on its configuration, and reads each settings class
 * back from the provider. It shows which values pass through unchanged, which are renamed, mapped
 * or lowercased, and which take defaults. The second test parses platform-tagged sections
 * directly. It shows how android sections override generic ones and how a disabled section removes
 * its key.
 */
package com.renrovo.playback.bootstrap;

import android.app.Application;

import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.presentation.RunningDiva;
import com.renrovo.settings.AnalyticsSettings;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.LoggingSettings;
import com.renrovo.settings.MulticamSettings;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.settings.StreamingProtectionSettings;
import com.renrovo.settings.TranslationsSettings;
import com.renrovo.settings.VideoDataSettings;
import com.renrovo.settings.VideolistSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Behind the signature check: the settings XML as ConfigurationParser reads it, and the interpreters as Diva runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsParsingTest {
    /**
     * Each section holds what one settings class below reads. videoLists and tracking nest items,
     * which become lists rather than single maps.
     */
    private static final String SECTIONS = "<videoData><parameter name=\"videoDataPath\" value=\"http://videodata.example/{V.ID}.xml\"/>"
            + "<parameter name=\"pollingInterval\" value=\"10\"/></videoData>"
            + "<pushEngine><parameter name=\"configPath\" value=\"http://push.example/config.json\"/><parameter name=\"lang\" value=\"en\"/></pushEngine>"
            + "<video><parameter name=\"liveBackOff\" value=\"00:30\"/></video>"
            + "<videoLists><items><item><parameter name=\"feedUrl\" value=\"http://feeds.example/a.xml\"/>"
            + "<parameter name=\"wordTag\" value=\"highlights\"/><parameter name=\"behaviour\" value=\"highlight\"/></item></items></videoLists>"
            + "<logging><parameter name=\"generalLevel\" value=\"verbose\"/></logging>"
            + "<stream><parameter name=\"tokenisation\" value=\"akamai-v2\"/><parameter name=\"sharedSecret\" value=\"s3cret\"/></stream>"
            + "<multicam><parameter name=\"videoListURL\" value=\"http://multicam.example/list.xml\"/></multicam>"
            + "<tracking><items><item><parameter name=\"type\" value=\"GA\"/><parameter name=\"configTag\" value=\"UA-1\"/></item></items></tracking>"
            + "<translations><parameter name=\"vocabularySource\" value=\"http://voc.example/en.xml\"/></translations>";

    @Test
    public void interpretersFillTheirSettings() {
        Injector injector = RunningDiva.injector(SECTIONS);
        ISettingsProvider settings = injector.getInstance(ISettingsProvider.class);
        Configuration conf = injector.getInstance(ModuleDivaConfig.class).configuration;
        // after the core one, the order of DivaBaseActivity.registerSettings
        injector.getInstance(ConfiguratorInterpreterLogging.class).settingsInterpreter(conf);
        injector.getInstance(ConfiguratorInterpreterStreamingProtection.class).settingsInterpreter(conf);
        injector.getInstance(ConfiguratorInterpreterMulticam.class).settingsInterpreter(conf);
        injector.getInstance(ConfiguratorInterpreterAnalytics.class).settingsInterpreter(conf);
        injector.getInstance(ConfiguratorInterpreterTranslations.class).settingsInterpreter(conf);

        // videoData, pushEngine, video and videoLists are read here without any of the interpreter
        // calls above, so they were filled when RunningDiva.injector set up the provider.
        VideoDataSettings videoData = settings.pull(VideoDataSettings.class);
        assertEquals("http://videodata.example/{V.ID}.xml", videoData.url);
        // pollingInterval comes back as the raw string "10", with no unit conversion.
        assertEquals("10", videoData.pollMilliseconds);
        assertEquals("http://push.example/config.json", settings.pull(PushEngineSettings.class).configUrl);
        // The video section's liveBackOff lands in DivaCoreSettings as liveBackoff.
        assertEquals("00:30", settings.pull(DivaCoreSettings.class).liveBackoff);
        List<VideolistSettings> lists = settings.pullList(VideolistSettings.class);
        assertEquals(1, lists.size());
        // The item's behaviour "highlight" reads back as "modal".
        assertEquals("modal", lists.get(0).behavior);
        assertEquals("verbose", settings.pull(LoggingSettings.class).generalLevel);
        StreamingProtectionSettings stream = settings.pull(StreamingProtectionSettings.class);
        assertEquals("akamai-v2", stream.tokenisation);
        // The section gives no window, so "45" is a value the interpreter supplies itself.
        assertEquals("45", stream.window);
        MulticamSettings multicam = settings.pull(MulticamSettings.class);
        // The section sets only videoListURL, yet enabled comes back true, while enabledFieldIcon
        // stays false.
        assertTrue(multicam.enabled);
        assertFalse(multicam.enabledFieldIcon);
        List<AnalyticsSettings> tracking = settings.pullList(AnalyticsSettings.class);
        // The type "GA" is lowercased, while configTag keeps its case.
        assertEquals("ga", tracking.get(0).type);
        assertEquals("UA-1", tracking.get(0).configTag);
        assertEquals("http://voc.example/en.xml", settings.pull(TranslationsSettings.class).vocabularyUrl);
    }

    @Test
    public void androidSectionsOverrideGenericOnes() {
        // The parser gets null as its constructor argument and is handed the XML directly, with no
        // download involved.
        Configuration conf = new ConfigurationParser(null).parse("<settings>"
                + "<video><parameter name=\"liveBackOff\" value=\"00:30\"/><parameter name=\"seekBack\" value=\"10\"/></video>"
                + "<video platforms=\"ios,android\"><parameter name=\"liveBackOff\" value=\"00:10\"/></video>"
                + "<video platforms=\"ios\"><parameter name=\"seekBack\" value=\"99\"/></video>"
                + "<videoLists><items><item><parameter name=\"wordTag\" value=\"a\"/></item></items></videoLists>"
                + "<videoLists platforms=\"android\"><items><item><parameter name=\"wordTag\" value=\"b\"/></item></items></videoLists>"
                + "<chapters><parameter name=\"type\" value=\"trimmed\"/></chapters>"
                + "<chapters platforms=\"android\" enabled=\"false\"><parameter name=\"type\" value=\"trimmed\"/></chapters>"
                + "<logging enabled=\"false\"><parameter name=\"generalLevel\" value=\"debug\"/></logging>"
                + "</settings>");
        Map<String, String> video = conf.configurationMap.get("video");
        // Keys are lowercased. The ios,android section replaces liveBackOff with 00:10 but leaves
        // seekBack at 10, and the ios-only section's 99 is ignored.
        assertEquals("00:10", video.get("livebackoff"));
        assertEquals("10", video.get("seekback"));
        List<Map<String, String>> lists = conf.configurationMapList.get("videolists");
        // Item lists are appended rather than replaced: the generic item a comes first and the
        // android item b second.
        assertEquals(2, lists.size());
        assertEquals("b", lists.get(1).get("wordtag"));
        // A generic chapters section exists, yet the android one with enabled false removes the
        // key altogether.
        assertNull(conf.configurationMap.get("chapters"));
        // A section disabled without any platform tag is dropped as well.
        assertNull(conf.configurationMap.get("logging"));
    }
}
