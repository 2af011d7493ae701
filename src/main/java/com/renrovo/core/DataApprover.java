/*
 * Decides whether the current video's kind is one configured to carry data. created loads the
 * settings, normalizes the configured kinds, and builds a shared stream that maps each incoming
 * VideoData to a Boolean through hasData, drops repeats and replays the latest value. subscribe
 * hands that stream to callers, while an internal subscriber mirrors its value into videoWithData
 * for checkCollectionAndData. The order inside created matters because hasData reads divaSettings
 * and kindListCleaned.
 */
package com.renrovo.core;

import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.data.MidRollEntry;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;

import java.util.ArrayList;
import java.util.List;

public class DataApprover implements IDataApprover {

    @IInjector.Inject
    private ISettingsProvider settingsProvider;

    @IInjector.Inject
    private IProductLogger divaLogger;

    @IInjector.Inject
    private IObservable<VideoData> videoDatas;

    private boolean videoWithData;

    private IObservable<Boolean> source;

    private DivaCoreSettings divaSettings;

    private List<String> kindListCleaned;

    private Func<VideoData, Boolean> hasData = new Predicate<VideoData>() {
        @Override
        public Boolean invoke(VideoData vd) {
            // An asterisk in the configured CSV accepts every kind. Otherwise the video kind is
            // lowercased and trimmed like the configured ones, so "MOVIE " matches a configured "
            // Movie".
            if (divaSettings.videoKindsWithDataCsv.contains("*"))
                return true;
            else
                return getKindListCleaned().contains(vd.kind.toLowerCase().trim());

        }
    };

    @IInjector.InjectCompleted
    protected void created() {
        this.kindListCleaned = new ArrayList<>();

        this.divaSettings = this.settingsProvider.pull(DivaCoreSettings.class);

        this.cleanKindList(this.divaSettings.getVideoKindsWithData());

        divaLogger.deliverLog(LoggingLevel.DETAILED, "Settings file: section 'behaviour', value of parameter 'kindWithData': " + this.getKindListCleaned(), "info", "behaviour");


        // replay(1) lets a late subscriber receive the latest flag at once, and refCount together
        // with the internal subscription below keeps the upstream connected.
        this.source = Observables.from(this.videoDatas)
                .select(this.hasData)
                .distinctUntilChanged()
                .replay(1).refCount();

        this.source.subscribe(new Observer<Boolean>(){
            @Override
            public void onNext(Boolean obj) {
                if(obj)
                    videoWithData = true;
                else
                    videoWithData = false;
            }
        });
    }

    @Override
    public IDisposable subscribe(IObserver<Boolean> observer) {
        return this.source.subscribe(observer);
    }

    private void cleanKindList(List<String> kindList) {
        // Entries are logged before and after normalization, with # marks making stray whitespace
        // visible.
        for(String kind:this.divaSettings.getVideoKindsWithData())
        {
            divaLogger.deliverLog(LoggingLevel.DEBUG, "kind dirty: #"+kind+"#","info", "data approver");
            // Surrounding whitespace is removed and the kind is lowercased.
            String kindCleaned = kind.toLowerCase().trim();
            divaLogger.deliverLog(LoggingLevel.DEBUG, "kind cleaned: #"+kindCleaned+"#","info", "data approver");

            this.kindListCleaned.add(kindCleaned);
        }
    }

    private List<String> getKindListCleaned() {
        return this.kindListCleaned;
    }

    @Override
    public <T> boolean checkCollectionAndData(Class<T> t){
        // Returns true for MidRollEntry or any supertype of it, such as Object, regardless of the
        // video. Other types depend on the latest flag, which stays false until a video with data
        // arrives.
        return t.isAssignableFrom(MidRollEntry.class) || this.videoWithData;
    }
}
