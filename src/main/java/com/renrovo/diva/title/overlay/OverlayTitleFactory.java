/*
 * Builds title overlays for the overlay manager. After injection, created reads the title and
 * push-engine settings and registers a transformer that publishes the score-only subset of the
 * timeline collection under an internal name. createOverlay lazily builds one TitleViewModel and
 * wraps it in an OverlayTitle. When the config asks for scores, it also adds a TitleScoreViewModel
 * fed by the filtered collection and the score collection. Every overlay this factory creates
 * shares that view model until dispose releases it.
 */
package com.renrovo.diva.title.overlay;

import android.content.Context;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.data.ScoreEntry;
import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.title.viewmodels.TitleScoreViewModel;
import com.renrovo.diva.title.viewmodels.TitleViewModel;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IPushCollectionTransformer;
import com.renrovo.playback.viewmodels.TransformableCollection;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.settings.TitleSettings;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Instant;

public class OverlayTitleFactory implements IOverlayManager.IOverlayFactory, IDisposable{
	/**
	 * Name of the filtered timeline collection; the transformer registration and the score view
	 * model's lookup must use this same string.
	 */
	public static final String SCORE_FROM_TIMELINE_INTERNAL_COLLECTION = "timeline_score";
	@IInjector.Inject
	private IViewBinder viewBinder;
	@IInjector.Inject
	private Context context;
	@IInjector.Inject
	private IObservable<VideoData> videoDatas;
	@IInjector.Inject
	private IProductLogger logger;
	@IInjector.Inject
	private ISettingsProvider settings;
	@IInjector.Inject
	private IPathComposer pathComposer;
	@IInjector.Inject
	private IPushEngineProxy pushEngineProxy;
	@IInjector.Inject
	private ModuleTitleConfig config;
	@IInjector.Inject
	private IDivaPlayerControl<Instant> player;
	private TitleSettings titleSettings;
	private TitleViewModel viewModel;
	private PushEngineSettings pushEngineSettings;
	private boolean disposed;
	
	/**
	 * Used by the registered transformer to reduce the timeline to score events.
	 */
	private Predicate<TimelineEntry> isScoreEntry = new Predicate<TimelineEntry>(){
		@Override
		public Boolean invoke(TimelineEntry entry) {
			return entry != null && entry.Type.equals("stat") && entry.SubType.equals("score");
		}
	};
	
	/**
	 * Runs once injection completes, so settings and pushEngineProxy are set; pushEngineSettings
	 * must be filled here before createViewModel reads scoreCollectionName.
	 */
	@IInjector.InjectCompleted
	protected void created(){
		titleSettings = settings.pull(TitleSettings.class);
		pushEngineSettings = settings.pull(PushEngineSettings.class);
		
		pushEngineProxy.registerTransformer(new IPushCollectionTransformer<TimelineEntry,TimelineEntry>() {
			
			@Override
			public IPushCollection<TimelineEntry> transform(
					IPushCollection<TimelineEntry> from) {
				// The derived collection keeps only entries passing isScoreEntry from the
				// configured timeline collection, and is exposed as
				// SCORE_FROM_TIMELINE_INTERNAL_COLLECTION.
				return TransformableCollection.from(from).where(isScoreEntry);
			}
		}, pushEngineSettings.timelineCollectionName, SCORE_FROM_TIMELINE_INTERNAL_COLLECTION, TimelineEntry.class, TimelineEntry.class);
	}
	
	@Override
	public List<Class<?>> supportedConfigs(){
		// Declares the single config type this factory handles; createOverlay casts to it.
		List<Class<?>> result = new ArrayList<Class<?>>(); 
		result.add(OverlayTitleConfig.class); 
		return result;
	}

	@Override
	public IOverlay createOverlay(String overlayFriendyName,
			OverlayConfigBase config) {
		// A config of any other type throws ClassCastException at this cast.
		OverlayTitleConfig configBase = (OverlayTitleConfig) config;
		// Only the first call's titleWithScore takes effect, because later calls reuse the
		// existing view model. For example, if the first overlay asked for no score, a second one
		// asking for scores still gets none.
		createViewModel(configBase.titleWithScore);
		return new OverlayTitle(config, viewBinder, context, viewModel, this.config.layoutResId);
	}
	
	@Override
	public void dispose() {
		if(viewModel != null) {
			viewModel.dispose();
			viewModel = null;
		}
		disposed = true;
	}
	
	private void createViewModel(boolean titleWithScore) {
		
		// After dispose no view model is built, so createOverlay then hands OverlayTitle a null
		// view model.
		if(disposed) return;
		if(viewModel != null) return;
		
		viewModel = new TitleViewModel(videoDatas);
		// The filtered timeline lets the score view model pick the latest score event, the score
		// collection supplies the values, and logoImagesUrl is the base path for logo URLs.
		if(titleWithScore){
			viewModel.setScore(new TitleScoreViewModel(
				player,
				pushEngineProxy.getCollection(SCORE_FROM_TIMELINE_INTERNAL_COLLECTION, TimelineEntry.class),
				pushEngineProxy.getCollection(pushEngineSettings.scoreCollectionName, ScoreEntry.class),
				titleSettings.logoImagesUrl,
				pathComposer,
				logger));
		}
	}
	
}
