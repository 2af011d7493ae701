/*
 * Serves an ad-template XML through RunningDiva, points the injector's advertisement settings at
 * it and checks which VAST URLs the AdvertisingIdentifierProvider returns for pre-, mid- and
 * post-rolls. Templates are picked by the key stored on the video (or passed in, for mid-rolls)
 * together with the roll type, and targets by the video's asset state or the * wildcard. getLang
 * and getID are each asserted directly after the lookup whose matching target carries that
 * language or template name.
 */
package com.renrovo.advertising;

import android.app.Application;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.presentation.RunningDiva;
import com.renrovo.path.IPathComposer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Behind the signature check: the pre-, mid- and post-roll ads that the settings' ad template gives a video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdTemplateRollsTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void rollsComeFromTheTemplateOfTheVideo() throws Exception {
        // Three templates: the PRE one has ONDEMAND and LIVE targets under key match, the MID one
        // is keyed goal with a wildcard target whose URL holds a {V.ID} placeholder, and the POS
        // one reuses key match with a wildcard target.
        run.file("ads.xml", "<templates>"
                + "<template name=\"Match pre\" key=\"match\" typeKey=\"PRE\"><target key=\"ONDEMAND\" language=\"nl\"><items>"
                + "<item attributes=\"http://ads.example/vast/pre1.xml\"/><item attributes=\"http://ads.example/vast/pre2.xml\"/></items></target>"
                + "<target key=\"LIVE\"><items><item attributes=\"http://ads.example/vast/live.xml\"/></items></target></template>"
                + "<template name=\"Match mid\" key=\"goal\" typeKey=\"MID\"><target key=\"*\" language=\"en\"><items>"
                + "<item attributes=\"http://ads.example/vast/mid-{V.ID}.xml\"/></items></target></template>"
                + "<template name=\"Match post\" key=\"match\" typeKey=\"POS\"><target key=\"*\"><items>"
                + "<item attributes=\"http://ads.example/vast/post.xml\"/></items></target></template>"
                + "</templates>");
        Injector injector = RunningDiva.injector("<advertisement><parameter name=\"adTemplatePath\" value=\"" + RunningDiva.CDN + "ads.xml\"/></advertisement>");
        // Gives the path composer a V.ID entry, so the mid-roll URL is expected to come out with
        // vod8003 in place of {V.ID}.
        injector.getInstance(IPathComposer.class).setEntry("V.ID", "vod8003");

        IAdvertisingIdentifierProvider ads = injector.getInstance(AdvertisingIdentifierProvider.class);
        VideoData vod = new VideoData();
        vod.assetState = VideoData.ONDEMAND;
        vod.preroll = "match";
        vod.postroll = "match";
        // The on-demand video with preroll key match is expected to get both ONDEMAND items in
        // file order, and not the LIVE target's URL.
        assertEquals(Arrays.asList("http://ads.example/vast/pre1.xml", "http://ads.example/vast/pre2.xml"), ads.getPrerolls(vod));
        assertEquals("nl", ads.getLang());
        // Mid-rolls take their template key as an argument instead of from the VideoData.
        assertEquals(Collections.singletonList("http://ads.example/vast/mid-vod8003.xml"), ads.getMidrolls(vod, "goal"));
        assertEquals("Match mid", ads.getID());
        assertEquals(Collections.singletonList("http://ads.example/vast/post.xml"), ads.getPostrolls(vod));
        VideoData live = new VideoData();
        live.assetState = VideoData.LIVE;
        live.preroll = "match";
        // Same key match, but the LIVE state selects the PRE template's other target.
        assertEquals(Collections.singletonList("http://ads.example/vast/live.xml"), ads.getPrerolls(live));
        // An unknown mid-roll key is expected to give an empty list, not null.
        assertEquals(Collections.emptyList(), ads.getMidrolls(vod, "penalty"));
    }
}
