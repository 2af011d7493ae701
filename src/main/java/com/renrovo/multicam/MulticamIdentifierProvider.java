/*
 * Matches configured associations against feed items by video id and builds display-ready
 * associations with a label and a thumbnail. create builds the lists and map after injection and
 * must run before the first merge. Each merge collects camera entries (the first per camId) and
 * related entries (empty camId), then returns the cameras followed by the related videos.
 */
package com.renrovo.multicam;

import android.content.Context;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathEntry;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MulticamSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MulticamIdentifierProvider implements IMulticamIdentifierProvider {

    @IInjector.Inject
    private Context context;
    @IInjector.Inject IVocabulary vocabulary;
    @IInjector.Inject private ISettingsProvider settingsProvider;
    @IInjector.Inject private ILogger logger;
    @IInjector.Inject private IPathComposer pathComposer;

    private MulticamSettings settings;

    private ArrayList<MulticamAssociation> multicamVideos;
    private ArrayList<MulticamAssociation> relatedVideos;
    private ArrayList<MulticamAssociation> videosGrouped;

    private HashMap<String, MulticamAssociation> mapMulticamAssociation;


    public MulticamIdentifierProvider() {
        // This logger is the default until injection replaces the field with the bound ILogger.
        this.logger = NullLogger.instance;
    }

    /**
     * The lists and map are created once and emptied at the start of each merge, so every merge
     * returns the same list instance holding only its own result.
     */
    @IInjector.InjectCompleted
    public void create() {
        multicamVideos = new ArrayList<MulticamAssociation>();
        relatedVideos = new ArrayList<MulticamAssociation>();
        videosGrouped = new ArrayList<MulticamAssociation>();

        this.settings = settingsProvider.pull(MulticamSettings.class);

        mapMulticamAssociation = new HashMap<String, MulticamAssociation>();

    }

    @Override
    public ArrayList<MulticamAssociation> mergeMulticamVideo(List<VideoMrss.Item> mrssItems, List<MulticamAssociation> videoReferences) {
        multicamVideos.clear();
        relatedVideos.clear();
        videosGrouped.clear();
        mapMulticamAssociation.clear();
        // Each reference is compared with every feed item. If an id repeats in the feed, each
        // match adds a related entry, but a camera entry is added only once.
        for (MulticamAssociation video : videoReferences) {/*iterate over the configuration association*/
            String videoId = video.videoId;/*videoId associated to configuration multicam*/

            for (VideoMrss.Item item : mrssItems) {
                if (videoId.equals(item.id)) {

                    // An empty camId marks a related video, labelled diva_label_related; any other
                    // value is a camera, labelled diva_label_multicam.
                    String labelMulticam = video.camId.equals("")?this.vocabulary.getWord("diva_label_related"):this.vocabulary.getWord("diva_label_multicam");
                    // The feed's thumbnail is used when present; only when it is empty is a path
                    // composed from pathThumbnails with cam.id set to the camId.
                    String videoCamEntry = item.videoThumbnail.equals("") ? this.pathComposer.compose(settings.pathThumbnails, PathEntry.of("cam.id", video.camId)) : item.videoThumbnail;

                    MulticamAssociation m = new MulticamAssociation(video.camId, videoId, video.id, item.title, labelMulticam, item.description, videoCamEntry);

                    // The map is keyed by camId, so the first reference for a camera wins: with
                    // references A(cam1) then B(cam1) both matched, only A's entry is kept.
                    if ( !mapMulticamAssociation.containsKey(video.camId) && !video.camId.equals("")) {
                        this.mapMulticamAssociation.put(video.camId, m);
                        multicamVideos.add(m);
                    }else if (video.camId.equals("")) {
                        //accomodare i related here
                        this.relatedVideos.add(m);
                    }
                } 
            }
        }
        // Cameras come first in reference order, then related videos: references R(related) then
        // C(cam2) give [C, R].
        videosGrouped.addAll(multicamVideos);
        videosGrouped.addAll(relatedVideos);
        return videosGrouped;
    }

}
