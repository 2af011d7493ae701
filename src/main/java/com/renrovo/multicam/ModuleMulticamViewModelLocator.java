/*
 * Builds the multicam aggregate view model from a video feed that is downloaded and merged during
 * injection. created registers the error and maximize actions, then downloads and parses the feed
 * on a one-thread executor. It blocks until that finishes and merges the feed items with the
 * configured references. getViewModel builds the aggregate lazily: with at least one merged video
 * it fills the list, title and main view models, which share the config's selection subject; with
 * none it builds only the error view model. After dispose, the next getViewModel call builds a new
 * aggregate.
 */
package com.renrovo.multicam;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.ActionItem;
import com.renrovo.core.OverlayOpenerActionItem;
import com.renrovo.core.PopoverManager;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MulticamSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ModuleMulticamViewModelLocator implements IModuleMulticamViewModelLocator, IDisposable {

    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IMulticamIdentifierProvider provider;
    @IInjector.Inject
    private ISettingsProvider settings;
    @IInjector.Inject
    private ModuleMulticamConfig config;
    @IInjector.Inject
    private IActionItemStore store;
    @IInjector.Inject
    private PopoverManager popoverManager;
    @IInjector.Inject
    private IPathComposer pathComposer;
    @IInjector.Inject
    private IProductLogger logger;
    @IInjector.Inject
    private IAnalyticsEventTracker eventTracker;
    @IInjector.Inject
    private IVocabulary vocabulary;

    private MulticamErrorViewModel multicamErrorViewModel;
    private MulticamListViewModel multicamListViewModel;
    private MulticamTitleViewModel multicamTitleViewModel;
    private MulticamViewModel multicamViewModel;


    private AggregateMulticamViewModel viewModel;
    private MulticamSettings setting;

    /**
     * It starts empty, so createViewModel takes the error branch when the download or merge fails.
     */
    private List<MulticamAssociation> videoReferences = new ArrayList<MulticamAssociation>();

    /**
     * The future is set once by beginDownload and awaited in created.
     */
    private Future<VideoMrss> videoMrss;
    private IParser<VideoMrss> parser;
    private String mrssVideoListPath;
    private ActionItem actionItem;
    private ActionItem actionItemField;
    private boolean disposed;




    @IInjector.InjectCompleted
    protected void created() {
        this.setting = settings.pull(MulticamSettings.class);

        this.parser = new MulticamVideoMrssParser(logger);
        // Both actions must be in the store before the lookups below, which fetch them back by the
        // same names.
        store.put(new OverlayOpenerActionItem("multicam.error", "", "multicam.error.overlay", "", popoverManager));
        store.put(new OverlayOpenerActionItem(config.maximizeActionName, "", "multicam.overlay.field", "", popoverManager));
        actionItem = store.get("multicam.error");
        actionItemField = store.get(config.maximizeActionName);
        // If composing yields an empty string, no network request is made and VideoMrss.empty is
        // used.
        this.mrssVideoListPath = pathComposer.compose(setting.mrssVideoListPath );

        beginDownload(mrssVideoListPath);

        try {
            // get() blocks the injecting thread until the feed is downloaded and parsed, so the
            // merged list exists before any view model is built. On interruption or failure the
            // exception is only printed and videoReferences keeps its empty default.
            List<MulticamAssociation> videos = provider.mergeMulticamVideo(videoMrss.get().items, config.videoReferences);
            this.videoReferences = videos;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    public AggregateMulticamViewModel getViewModel() {
        // The first call builds the aggregate; later calls return the same instance until dispose
        // clears it.
        createViewModel();//first create
        return this.viewModel;
    }

    private void createViewModel() {
        if (this.viewModel == null) {
            this.viewModel = new AggregateMulticamViewModel();
            // The list size picks the branch. With two merged videos, the list, title and main
            // view models are built and the error one stays null. With zero, only the error view
            // model is built.
            if (this.videoReferences.size() > 0) {
                this.multicamListViewModel = new MulticamListViewModel(this.videoReferences, config.commandOpenAutomagically, config.commandOpenVideo, config.subject, eventTracker, logger, vocabulary);
                this.viewModel.setMulticamList(multicamListViewModel);

                this.multicamTitleViewModel = new MulticamTitleViewModel(config.subject, this.videoReferences, actionItemField, eventTracker, setting.enabledFieldIcon);
                this.viewModel.setMulticamTitle(multicamTitleViewModel);

                this.multicamViewModel = new MulticamViewModel(context, store, this.videoReferences, config.maximizeActionName, setting.fieldFeedPath, setting.pngEntryTarget, config.subject, config.subjectBack, config.commandOpenVideo, eventTracker, pathComposer, logger);
                this.viewModel.setMulticam(multicamViewModel);
            }else{
                this.multicamErrorViewModel = new MulticamErrorViewModel(context, vocabulary, actionItem);
                this.viewModel.setMulticamError(multicamErrorViewModel);
            }
        }
    }

    private void beginDownload(final String url) {
        // Because of this guard, a repeat call reuses the existing future instead of starting a
        // second download.
        if (videoMrss == null) {
            // A dedicated single-thread executor runs just this task; calling shutdown right after
            // submit lets the queued task finish and then ends the thread.
            ExecutorService executorService = Executors.newFixedThreadPool(1);
            videoMrss = executorService.submit(
                    new Callable<VideoMrss>() {
                        @Override
                        public VideoMrss call() throws Exception {
                            return (url.equals("") ? VideoMrss.empty : doDownloadAsync(url));
                        }
                    }
            );
            executorService.shutdown();
        }
    }

    /**
     * Runs on the executor thread and blocks there while it fetches the feed text over HTTP and
     * parses it.
     */
    private VideoMrss doDownloadAsync(String url) {
        if (url.equals("")) return VideoMrss.empty;

        HttpTextProvider provider = new HttpTextProvider();
        Exceptional<String> videoData = provider.getContent(url);
        // A failed fetch is logged and mapped to VideoMrss.empty instead of throwing, so get() in
        // created does not see an ExecutionException from this case.
        if (videoData.hasValue() == false) {
            logger.deliverLog(LoggingLevel.STANDARD, "Multicam: error accessing the URL '" + url + "', parameter: 'videoListURL', configuration section 'multicam'", "error", "multicam");
            return VideoMrss.empty;
        }
        return this.parser.parse(videoData.value());
    }


    @Override
    public void dispose() {
        // The null check lets dispose run before getViewModel was ever called, or run twice.
        if (viewModel != null) {
            viewModel.dispose();
            viewModel = null;
        }
        disposed=true;
    }
}
