/*
 * Starts Diva through RunningDiva and finds the scrubber, a ScrollableSeekbar, and the marker
 * drawables by walking the view tree from the window's decor view. Tests inject down/up touch
 * pairs or clicks and then wait for a time label such as "00:30" to confirm the seek. Marker
 * drawing is checked by drawing the bars into a recording canvas and reading back the ovals. Two
 * tests read the activity's private injector by reflection and bind a second timeline config on an
 * injector inherited from it, to build overlays outside the normal start.
 */
package com.renrovo.diva.timeline;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovo.core.DivaBaseActivity;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;
import com.renrovo.diva.timeline.drawables.TimelineMarkersDrawable;
import com.renrovo.diva.timeline.overlay.ModuleTimeline;
import com.renrovo.diva.timeline.overlay.ModuleTimelineConfig;
import com.renrovo.diva.timeline.overlay.OverlayMulticamTooltipConfig;
import com.renrovo.diva.timeline.overlay.OverlayTimelineFactory;
import com.renrovo.diva.ui.ScrollableSeekbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: dragging the timeline's scrubber seeks; a tap on it shows the thumbnails of the actions near the tap, and a tap on one seeks to it; its Zoom button opens the zoom stepper; the timeline draws the play-by-play markers at their time, once the spoiler button reveals them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    /**
     * Collects, depth first, every view whose background is a TimelineMarkersDrawable, so each bar
     * can be drawn at a known size.
     */
    private static void markers(View view, List<Drawable> into) {
        if (view.getBackground() instanceof TimelineMarkersDrawable)
            into.add(view.getBackground());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                markers(((ViewGroup) view).getChildAt(i), into);
    }

    /** The shapes the markers bar draws 600 px wide: the goal marker a green dot, the own goal a brown one, each at its time of the 60 s video. */
    private static String drawn(Diva diva) {
        List<Drawable> bars = new ArrayList<Drawable>();
        markers(diva.getWindow().getDecorView(), bars);
        // At 600 px for a 60 s video, one second is 10 px wide, so an action at 10 s is centred at
        // 100.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 16, Bitmap.Config.ARGB_8888));
        for (Drawable bar : bars) {
            bar.setBounds(0, 0, 600, 16);
            bar.draw(canvas);
        }
        // The shadow canvas records each oval drawn. A canvas with no ovals gives the empty
        // string, which is what a bar with hidden markers yields.
        ShadowCanvas drawn = shadowOf(canvas);
        String shapes = "";
        for (int i = 0; i < drawn.getOvalPaintHistoryCount(); i++)
            shapes += " oval " + Integer.toHexString(drawn.getDrawnOval(i).paint.getColor()) + " at " + Math.round(drawn.getDrawnOval(i).oval.centerX());
        return shapes.trim();
    }

    /**
     * Returns the first ScrollableSeekbar found depth first, or null if there is none.
     */
    private static ScrollableSeekbar scrubber(View view) {
        if (view instanceof ScrollableSeekbar)
            return (ScrollableSeekbar) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScrollableSeekbar found = scrubber(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp") // a tablet screen, wide enough for the scrubber
    public void draggingTheScrubberSeeks() throws Exception {
        Diva diva = run.start(3, true, false, "");
        // Waits until the play control shows "Pause", i.e. until the player is up and playing.
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
        ScrollableSeekbar bar = scrubber(diva.getWindow().getDecorView());
        // x is the middle of the track between the paddings, so on the 60 s video the tap targets
        // 30 s, shown as "00:30".
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f, y = bar.getHeight() / 2f;
        // A down and an up at the same point 10 ms apart make a tap on the track.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(RunningDiva.waitFor(diva, "00:30"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void aTapOnTheScrubberShowsTheNearbyActionsAndOneSeeks() throws Exception {
        // Two actions 10 s and 40 s after the video's time code in: a goal and a yellow card.
        String push = run.push("pbp", "playByPlayCollectionName",
                "{\"Id\": \"e1\", \"Type\": \"event\", \"TimeCode\": \"2026-12-17T12:00:10Z\", \"SubType\": \"Goal\", \"Text\": \"Goal Ajax\", \"HomeAway\": \"home\"}",
                "{\"Id\": \"e2\", \"Type\": \"event\", \"TimeCode\": \"2026-12-17T12:00:40Z\", \"SubType\": \"YellowCard\", \"Text\": \"Geel PSV\", \"GameTime\": \"40'\", \"HomeAway\": \"away\"}");
        // Match mode on, with the spoiler mode set to highlights.
        Diva diva = run.start(3, true, true, push + "<behaviour><parameter name=\"spoilerMode\" value=\"highlights\"/></behaviour>");
        // Pausing keeps the position from moving while the tap and its seek are checked.
        RunningDiva.waitFor(diva, "Pause").performClick();
        ScrollableSeekbar bar = scrubber(diva.getWindow().getDecorView());
        // 39.7/60 of the track targets 39.7 s, shown as "00:39". The card at 40 s is near enough
        // to appear, while the goal at 10 s must not.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 39.7f / 60, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        View card = RunningDiva.waitFor(diva, "Geel PSV");
        assertNotNull(card);
        assertNotNull(RunningDiva.waitFor(diva, "00:39"));
        for (TextView shown : RunningDiva.texts(diva.getWindow().getDecorView()))
            assertNotEquals("Goal Ajax", shown.getText().toString());
        ((View) card.getParent()).performClick();
        assertNotNull(RunningDiva.waitFor(diva, "00:40"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void theScrubbersThumbIsDrawnZoomedAtItsPosition() throws Exception {
        Diva diva = run.start(3, true, false, "");
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
        ScrollableSeekbar bar = scrubber(diva.getWindow().getDecorView());
        // A quarter of max puts the thumb a quarter of the way along the track.
        bar.setProgress(bar.getMax() / 4);
        int size = diva.getResources().getDrawable(renrovo.diva.android.presentation.R.drawable.tl_drag_element).getIntrinsicWidth();
        // The thumb is drawn at 1.5 times its drawable's intrinsic width, in integer pixels.
        assertEquals(size * 3 / 2, bar.getThumb().getBounds().width());
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Example: with left padding 20, a 800 px track and progress 250 of 1000, the thumb
        // centre, corrected by the thumb offset, must be at 220, within 1 px.
        assertEquals(bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax(), bar.getPaddingLeft() - bar.getThumbOffset() + bar.getThumb().getBounds().centerX(), 1);
    }

    @Test
    public void zoomButtonOpensTheZoomStepper() throws Exception {
        Diva diva = run.start(3, true, false, "");
        // The zoom popover starts at 1x, and one press of "+" takes it to 1.5x.
        RunningDiva.waitFor(diva, "Zoom").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the popover's animation
        assertNotNull(RunningDiva.waitFor(diva, "1x"));
        RunningDiva.waitFor(diva, "+").performClick();
        assertNotNull(RunningDiva.waitFor(diva, "1.5x"));
    }

    @Test
    public void spoilerButtonRevealsTheMarkersAtTheirTimes() throws Exception {
        // Gives the spoiler button its label; it appears in upper case.
        run.file("voc.xml", "<voc><word tcode=\"diva_spoil\">Toon acties</word></voc>");
        String push = run.push("pbp", "playByPlayCollectionName",
                "{\"Id\": \"e1\", \"Type\": \"event\", \"TimeCode\": \"2026-12-17T12:00:10Z\", \"SubType\": \"Goal\", \"Text\": \"Goal Ajax\", \"HomeAway\": \"home\"}",
                "{\"Id\": \"e2\", \"Type\": \"event\", \"TimeCode\": \"2026-12-17T12:00:40Z\", \"SubType\": \"OwnGoal\", \"Text\": \"Eigen doelpunt PSV\", \"HomeAway\": \"away\"}");
        // In spoilerButton mode the markers stay hidden until the button is pressed.
        Diva diva = run.start(3, true, true, push + "<behaviour><parameter name=\"spoilerMode\" value=\"spoilerButton\"/></behaviour>");
        View spoiler = RunningDiva.waitFor(diva, "TOON ACTIES");
        assertNotNull(spoiler);
        // Before the reveal, no oval is drawn at all.
        assertEquals("", drawn(diva));
        spoiler.performClick();
        String shapes = "";
        // The goal is at 10 s, so 100 px on the 600 px bar; the own goal is at 40 s, so 400 px.
        String expected = "oval ff2e7d32 at 100 oval ff6d4c41 at 400";
        // Polls up to 100 times, 50 ms apart (about 5 s), since the markers arrive from the push
        // feed after the click.
        for (int i = 0; i < 100 && !shapes.equals(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shapes = drawn(diva);
        }
        assertEquals(expected, shapes);
    }

    /** The running player's injector with a second timeline config: a timeline overlay under the name, and a multicam popover of the given layout. */
    private static IInjector second(Diva diva, String overlayName, int layoutMulticam) throws Exception {
        // The activity's injector is private to DivaBaseActivity, so it is read by reflection.
        Field field = DivaBaseActivity.class.getDeclaredField("injector");
        field.setAccessible(true);
        // The second config is bound on the injector that inherit returns, not on the activity's
        // own.
        IInjector injector = ((Injector) field.get(diva)).inherit();
        // Copies the main config's collection name, drawables, spoiler action name and timeline
        // layout, so the second timeline draws the same data.
        ModuleTimelineConfig main = injector.getInstance(ModuleTimelineConfig.class);
        injector.bind(ModuleTimelineConfig.class).to(new ModuleTimelineConfig(main.timelineCollectionName, main.seekDrawable, main.areaDrawable,
                main.spoilerActionName, true, true, true, true, false,
                main.layoutTimeline, "timeline.second", overlayName, "Bottom", "fade",
                0, "timeline.zoom", "timeline.overlay.zoom", "BottomRight", "scroll",
                0, "timeline.thumbnails", "timeline.overlay.thumbnails", "Bottom", "fade",
                layoutMulticam, "timeline.multicam", "timeline.overlay.multicam", "Bottom", "scroll", null, 0)).asSingleton();
        return injector;
    }

    @Test
    public void aTimelineOverlayUnderItsOwnNameIsShownAndPinned() throws Exception {
        Diva diva = run.start(3, true, false, "");
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
        IInjector injector = second(diva, "timeline.overlay.second", 0);
        // initUI builds the timeline overlay under the name that second bound.
        injector.getInstance(ModuleTimeline.class).initUI();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time, the overlay under its own name must be shown and pinned.
        assertTrue(injector.getInstance(IScreenManager.class).overlayPinnedVisibile("timeline.overlay.second"));
    }

    @Test
    public void theMulticamPopoverReleasesTheBindingsOfADiscardedView() throws Exception {
        Diva diva = run.start(3, true, false, "");
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
        // The zoom layout serves as the multicam popover layout, so its view has bindings to
        // check.
        IInjector injector = second(diva, "timeline.overlay.main", renrovo.diva.android.presentation.R.layout.zoom_layout);
        IOverlay popover = injector.getInstance(OverlayTimelineFactory.class).createOverlay("timeline.overlay.multicam", new OverlayMulticamTooltipConfig("Bottom", "scroll"));
        View view = popover.createView();
        IViewBinder binder = injector.getInstance(IViewBinder.class);
        // Creating the view must register bindings for it or its children; destroyView must then
        // remove all of them.
        assertNotEquals(0, binder.getBindingsForViewAndChildren(view).size());
        popover.destroyView(view);
        assertEquals(0, binder.getBindingsForViewAndChildren(view).size());
    }
}
