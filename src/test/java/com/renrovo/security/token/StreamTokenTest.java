/*
 * Checks that the stream-protection module turns a plain source URL into a tokenised one for each
 * supported tokenisation type. Each test calls tokenize, which builds a fresh Robolectric activity
 * and Diva injector and feeds it a stream settings block naming the type, secret, window and query
 * parameter. The bound IVideoSourceProtector then signs SOURCE. The test parses the token with a
 * regular expression and recomputes the HMAC-SHA256 with the same secret to compare. Nothing is
 * shared between tests except SOURCE and the secret, which appears both in the settings XML and in
 * hmac.
 */
package com.renrovo.security.token;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.renrovo.core.IpProvider;
import com.renrovo.core.interfaces.IIpProvider;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.ITimeProvider;
import com.renrovo.core.interfaces.RequestTimeProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.common.TimeSpanMillisecondsParser;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathComposer;
import com.renrovo.playback.bootstrap.ConfigurationParser;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterStreamingProtection;
import com.renrovo.playback.interfaces.IVideoSourceProtector;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Behind the signature check: each tokenisation of the stream section, bound as Diva binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamTokenTest {
    /**
     * Its path, /hls/match/master.m3u8, is the part that the akamai-v1 and edgecast tokens sign.
     */
    private static final String SOURCE = "http://cdn.example/hls/match/master.m3u8";

    /**
     * Order matters here: the settings are interpreted before ModuleProtectionConfig and the
     * tokenization module are bound, and getAllInstances is called for its effect alone (its
     * result is dropped) before the protector is requested.
     */
    private String tokenize(String type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ISettingsProvider settings = new SettingsProvider(activity);
        Injector injector = new Injector(NullLogger.instance);
        injector.bind(IProductLogger.class).to(new ProductLogger(false, "standard")).asSingleton();
        injector.bind(Context.class).and(Activity.class).to(activity).asSingleton();
        injector.bind(ILogger.class).to(NullLogger.instance).asSingleton();
        injector.bind(ISettingsProvider.class).to(settings).asSingleton();
        injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
        injector.bind(ITimeParser.class).to(TimeSpanMillisecondsParser.class).asSingleton();
        injector.bind(IFailureManager.class).to(FailureManager.class).asSingleton();
        injector.bind(ITimeProvider.class).to(RequestTimeProvider.class).asSingleton();
        injector.bind(IIpProvider.class).to(IpProvider.class).asSingleton();
        // The 90 s window and the secret "s3cret" set here are the values that assertExpiry and
        // hmac assume; useTimeService is false, and assertExpiry measures against
        // System.currentTimeMillis.
        injector.getInstance(ConfiguratorInterpreterStreamingProtection.class).settingsInterpreter(new ConfigurationParser(activity).parse(
                "<settings><stream><parameter name=\"tokenisation\" value=\"" + type + "\"/>"
                        + "<parameter name=\"sharedSecret\" value=\"s3cret\"/><parameter name=\"window\" value=\"90\"/>"
                        + "<parameter name=\"queryStringParameter\" value=\"tok\"/>"
                        + "<parameter name=\"useTimeService\" value=\"false\"/></stream></settings>"));
        // as Diva binds them
        injector.bind(ModuleProtectionConfig.class).to(new ModuleProtectionConfig()).asSingleton();
        injector.bind(IModule.class).to(ModuleTokenizationFactory.class).asSingleton();
        injector.getAllInstances(IModule.class);
        VideoData vd = new VideoData();
        vd.videosource = SOURCE;
        return injector.getInstance(IVideoSourceProtector.class).videoSourceFor(vd);
    }

    /**
     * Gives 32 bytes as 64 lowercase hex characters, two per byte via %02x, so the result matches
     * the \w+ groups in the token patterns.
     */
    private static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("s3cret".getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The expiry is the current time less a third of the window, plus the window: now + 60 s. */
    private static void assertExpiry(String exp) {
        // With a 90 s window the expected offset is -30 + 90 = 60 s; the 58 to 60 range leaves
        // room for seconds ticking between signing and this check, e.g. exp 1060 read at 1001.9 s
        // gives 1060 - 1001 = 59.
        long ahead = Long.parseLong(exp) - System.currentTimeMillis() / 1000;
        assertTrue("expiry " + ahead + " s ahead", ahead >= 58 && ahead <= 60);
    }

    @Test
    public void akamaiV1SignsThePath() throws Exception {
        // The akamai-v1 token carries only exp and hmac, and the HMAC covers "exp=<n>~url=<path>",
        // where the path is SOURCE without its scheme and host.
        Matcher m = Pattern.compile("^" + Pattern.quote(SOURCE) + "\\?tok=exp=(\\d+)~hmac=(\\w+)$").matcher(tokenize("akamai-v1"));
        assertTrue(m.matches());
        assertExpiry(m.group(1));
        assertEquals(hmac("exp=" + m.group(1) + "~url=/hls/match/master.m3u8"), m.group(2));
    }

    @Test
    public void akamaiV2SignsStartExpiryAndAcl() throws Exception {
        Matcher m = Pattern.compile("^" + Pattern.quote(SOURCE) + "\\?tok=(st=(\\d+)~exp=(\\d+)~acl=/\\*)~hmac=(\\w+)$").matcher(tokenize("akamai-v2"));
        assertTrue(m.matches());
        // exp minus st equals the 90 s window, which with assertExpiry puts st at about now minus
        // 30 s.
        assertEquals(90, Long.parseLong(m.group(3)) - Long.parseLong(m.group(2)));
        assertExpiry(m.group(3));
        assertEquals(hmac(m.group(1)), m.group(4));
    }

    @Test
    public void edgeCastSignsPathAndExpiry() throws Exception {
        String url = tokenize("edgecast");
        assertTrue(url.startsWith(SOURCE + "?tok="));
        // The edgecast token arrives URL-encoded; the substring skips SOURCE plus the 5 characters
        // of "?tok=" before decoding.
        Matcher m = Pattern.compile("^(ec_expire=(\\d+))&ec_hash=(\\w+)$").matcher(URLDecoder.decode(url.substring(SOURCE.length() + 5), "UTF-8"));
        assertTrue(m.matches());
        assertExpiry(m.group(2));
        // The edgecast HMAC covers the path, a "?", and the ec_expire pair, not the whole token.
        assertEquals(hmac("/hls/match/master.m3u8?" + m.group(1)), m.group(3));
    }
}
