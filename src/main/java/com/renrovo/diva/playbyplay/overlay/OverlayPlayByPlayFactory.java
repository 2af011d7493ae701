/*
 * Builds play-by-play overlays that all share one view model, created on the first createOverlay
 * call. That view model reads the push engine's timeline collection, filtered to play-by-play and
 * event entries, turned into PlayByPlay objects and throttled on the UI thread scheduler. The
 * multicam setting, read once after injection, decides whether video references are kept. dispose
 * releases the view model and blocks any later one from being built.
 */
package com.renrovo.diva.playbyplay.overlay;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.data.ImageResolver;
import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.playbyplay.models.PlayByPlay;
import com.renrovo.diva.playbyplay.viewmodels.PlayByPlayViewModel;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.viewmodels.TransformableCollection;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MulticamSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.Instant;

public class OverlayPlayByPlayFactory implements IOverlayManager.IOverlayFactory, IDisposable
{
    @IInjector.Inject private Context context;
    @IInjector.Inject private IViewBinder viewBinder;
    @IInjector.Inject private ModulePlayByPlayConfig config;
    @IInjector.Inject private IPushEngineProxy proxy;
    @IInjector.Inject private IDivaPlayerControl<Instant> player;
    @IInjector.Inject private IAnalyticsEventTracker eventTracker;
    @IInjector.Inject private ImageResolver imageResolver;
    @IInjector.Inject private IVocabulary vocabulary;
    @IInjector.Inject private ISettingsProvider settingProdvider;

    private boolean multicamEnabled;
    private MulticamSettings multicamSettings;
    
    /**
     * Runs after injection completes, so settingProdvider is set; the setting is read once, and
     * later changes do not alter the collection.
     */
    @IInjector.InjectCompleted
    @SuppressWarnings("unused")
    private void created() {
       multicamSettings = settingProdvider.pull(MulticamSettings.class);
       multicamEnabled = multicamSettings.enabled;
    }

    /**
     * Shared by every overlay this factory creates.
     */
    private PlayByPlayViewModel viewModel;
    private boolean disposed;

    @Override
    public List<Class<?>> supportedConfigs()
    {
        // A new list each call; only OverlayPlayByPlayConfig is accepted.
        List<Class<?>> result = new ArrayList<Class<?>>();
        result.add(OverlayPlayByPlayConfig.class);
        return result;
    }

    @Override
    public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config)
    {
        // The friendly name is not used; the parameter config goes to the overlay, while the
        // layout id comes from the injected module config in this.config.
        this.createViewModel();
        return new OverlayPlayByPlay(config, viewBinder, context, viewModel, this.config.layoutResId);
    }

    @Override
    public void dispose()
    {
        if (viewModel != null)
        {
            viewModel.dispose();
            viewModel = null;
        }

        disposed = true;
    }

    private void createViewModel()
    {
        // Builds at most once; after dispose no new view model is made, so later overlays receive
        // the null field.
        if (disposed || viewModel != null)
            return;

        String commentaryCollection = this.config.timelineCollection;

        // Filter, then map, then throttle to 50 ms on the UI thread scheduler, so PlayByPlay
        // objects are built only for entries that pass the filter.
        IPushCollection<PlayByPlay> collection = TransformableCollection.from(this.proxy.<TimelineEntry>getCollection(commentaryCollection, TimelineEntry.class))
        .where(mIsTimelineEntryPlayByPlay(config.honorListMarkers))
        .select(playByPlayFromTimelineEntry(imageResolver, this.multicamEnabled))
        .throttle(true, 50, TimeUnit.MILLISECONDS, UiThreadScheduler.instance);
        
        viewModel = new PlayByPlayViewModel(player, collection, eventTracker, this.config.openMulticam, context, vocabulary);

        
    }

    private static Predicate<TimelineEntry> mIsTimelineEntryPlayByPlay(final boolean honorListMarker)
    {
        return new Predicate<TimelineEntry>()
        {
            @Override
            public Boolean invoke(TimelineEntry obj)
            {
                // With honorListMarker false any "pbp" or "event" entry passes; with it true an
                // entry whose IsListMarker is false is dropped.
                return obj != null
                        && (obj.IsListMarker || !honorListMarker)
                        && (obj.Type.equals("pbp") || obj.Type.equals("event"));
            }
        };
    }

    private static Func<TimelineEntry, PlayByPlay> playByPlayFromTimelineEntry(final ImageResolver imageResolver, final boolean multicamEnabled)
    {
        return new Func<TimelineEntry, PlayByPlay>()
        {
            @Override
            public PlayByPlay invoke(TimelineEntry obj)
            {
                // The event time is shifted earlier by ClickTimeSpan; the image is looked up by
                // lower-case subtype plus "_big", so subtype "Goal" looks up "goal_big"; with
                // multicam disabled the references are null, so isMulticamPresent is false.
                return new PlayByPlay(
                        new Instant(obj.TimeCode.minus(obj.ClickTimeSpan).getMillis())
                        , obj.GameTime
                        , obj.Text
                        , obj.IsNavigable
                        , obj.IsSticky
                        , imageResolver.findImages(obj.SubType.toLowerCase() + "_big")
                        , obj.SubType
                        , multicamEnabled ? obj.VideoReferences : null
                        );
            }
        };
    }

}
