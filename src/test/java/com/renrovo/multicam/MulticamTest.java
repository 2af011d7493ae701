/*
 * Exercises multicam from a running Diva. The test reaches Diva's injector through reflection,
 * runs the timeline's multicam command with a marker listing camera references, and builds the
 * MulticamActivity from the intent that command started. The camera rows come from the feed named
 * by videoListURL, matched to video files the video helper writes and to media sources it
 * registers with the shadow player. The last test calls the identifier provider directly and
 * merges a feed with its associations twice.
 */
package com.renrovo.multicam;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.renrovo.core.DivaBaseActivity;
import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.MulticamActivity;
import com.renrovo.diva.presentation.RunningDiva;
import com.renrovo.diva.timeline.models.MulticamMarker;
import com.renrovo.diva.timeline.overlay.ModuleTimelineConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: a running Diva opens multicam with a timeline marker's videos; its list shows the cameras of the feed the backend serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MulticamTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    /**
     * Writes the video XML for an id with one MP4 source. It registers the same URL with
     * ShadowMediaPlayer as 60000 ms long with no preparation delay, so the shadow player knows
     * this source.
     */
    private void video(String id, String title) throws Exception {
        run.file(id + ".xml", "<video><videoId>" + id + "</videoId><title>" + title + "</title><assetId>" + id + "</assetId><assetState>3</assetState>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/" + id + ".mp4</uri>"
                + "</videoSource></videoSources></video>");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/" + id + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static TimelineEntry.VideoReference camera(String cameraId, String videoId) {
        TimelineEntry.VideoReference reference = new TimelineEntry.VideoReference();
        reference.CameraId = cameraId;
        reference.VideoId = videoId;
        return reference;
    }

    @Test
    public void markerOpensMulticamWithTheCamerasOfTheFeed() throws Exception {
        run.file("voc.xml", "<voc><word tcode=\"diva_label_multicam\">Camera</word><word tcode=\"diva_error_button_ok\">Sluiten</word></voc>");
        video("c1", "Achter het doel");
        video("c2", "Tribune");
        run.file("multicam.xml", "<rss><channel><item><id>c1</id><title>Achter het doel</title></item>"
                + "<item><id>c2</id><title>Tribune</title></item></channel></rss>");
        Diva diva = run.start(3, true, false, "<multicam><parameter name=\"videoListURL\" value=\"" + RunningDiva.CDN + "multicam.xml\"/></multicam>");
        // Diva must show this text before its injector is read, so the bindings queried below
        // exist by then.
        assertNotNull(RunningDiva.waitFor(diva, "Ajax - PSV"));

        // what the timeline's markers do with a multicam marker: run the command Diva gave the timeline
        Field field = DivaBaseActivity.class.getDeclaredField("injector");
        // The injector field is not public on DivaBaseActivity, so it is opened by reflection.
        field.setAccessible(true);
        ModuleTimelineConfig timeline = ((Injector) field.get(diva)).getInstance(ModuleTimelineConfig.class);
        timeline.commandMulticam.execute(new MulticamMarker(0.5f, Arrays.asList(camera("cam1", "c1"), camera("cam2", "c2")), null, "m1"));
        // The command answers by starting an activity, and Robolectric records that intent instead
        // of launching it.
        Intent opened = shadowOf(diva).getNextStartedActivity();
        assertEquals(MulticamActivity.class.getName(), opened.getComponent().getClassName());

        // Building from the recorded intent hands MulticamActivity the marker's camera list, and
        // setup runs it through its lifecycle until it is shown.
        MulticamActivity multicam = Robolectric.buildActivity(MulticamActivity.class, opened).setup().get();
        for (String shown : new String[] {"Achter het doel", "Tribune", "Camera"})
            assertNotNull(shown, RunningDiva.waitFor(multicam, shown));
    }

    /** The row that holds the text view. */
    private static View row(View text) {
        // Climbs from the text view until its parent is the ListView, so the list's direct child,
        // the row, is returned. A view outside any ListView climbs to a null parent and then fails
        // with a NullPointerException.
        while (!(text.getParent() instanceof ListView))
            text = (View) text.getParent();
        return text;
    }

    @Test
    public void aTappedCameraOfALongListIsTheOneRowShownSelected() throws Exception {
        video("c1", "Camera 1");
        video("c2", "Camera 2");
        String feed = "";
        List<TimelineEntry.VideoReference> cameras = new ArrayList<TimelineEntry.VideoReference>();
        // Cameras 1 to 70 go into both the feed and the marker, but only c1 and c2 get video
        // files; the test touches only those two rows.
        for (int i = 1; i <= 70; i++) {
            feed += "<item><id>c" + i + "</id><title>Camera " + i + "</title></item>";
            cameras.add(camera("cam" + i, "c" + i));
        }
        run.file("multicam.xml", "<rss><channel>" + feed + "</channel></rss>");
        Diva diva = run.start(3, true, false, "<multicam><parameter name=\"videoListURL\" value=\"" + RunningDiva.CDN + "multicam.xml\"/></multicam>");
        assertNotNull(RunningDiva.waitFor(diva, "Ajax - PSV"));
        Field field = DivaBaseActivity.class.getDeclaredField("injector");
        field.setAccessible(true);
        ((Injector) field.get(diva)).getInstance(ModuleTimelineConfig.class).commandMulticam.execute(new MulticamMarker(0.5f, cameras, null, "m1"));
        MulticamActivity multicam = Robolectric.buildActivity(MulticamActivity.class, shadowOf(diva).getNextStartedActivity()).setup().get();

        RunningDiva.tapItem(RunningDiva.waitFor(multicam, "Camera 2"));
        // Idling the main looper lets any work queued by the tap finish before the rows' activated
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row(RunningDiva.waitFor(multicam, "Camera 1")).isActivated());
        assertTrue(row(RunningDiva.waitFor(multicam, "Camera 2")).isActivated());
    }

    @Test
    public void aSecondMergeReturnsTheCamerasAndRelatedVideosOnce() throws Exception {
        // An empty settings section is enough here, because the provider is called directly with a
        // feed built in the test.
        Diva diva = run.start(3, true, false, "");
        assertNotNull(RunningDiva.waitFor(diva, "Ajax - PSV"));
        Field field = DivaBaseActivity.class.getDeclaredField("injector");
        field.setAccessible(true);
        IMulticamIdentifierProvider provider = ((Injector) field.get(diva)).getInstance(IMulticamIdentifierProvider.class);
        List<VideoMrss.Item> feed = Arrays.asList(new VideoMrss.Item("c1", "Achter het doel", "c1.jpg", "", ""), new VideoMrss.Item("c2", "Samenvatting", "c2.jpg", "", ""));
        // The first association links feed item c1 to camera cam1. The second has an empty camera
        // id for c2, so it is the related video. Both belong to marker m1.
        List<MulticamAssociation> associations = Arrays.asList(new MulticamAssociation("cam1", "c1", "m1", "", "", "", ""), new MulticamAssociation("", "c2", "m1", "", "", "", ""));
        provider.mergeMulticamVideo(feed, associations);
        // The first merge's result is dropped. The second must still give two entries, one per
        // association, rather than adding to what the first call produced.
        assertEquals(2, provider.mergeMulticamVideo(feed, associations).size());
    }
}
