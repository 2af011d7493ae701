/*
 * Creates players that get the injected logger and the properties of a configuration preloaded
 * with three timeouts. Both create overloads build the player identically from that configuration,
 * and the reported formats come from a fixed list.
 */
package com.renrovo.playback.nexstreaming;

import android.content.Context;
import android.net.Uri;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builds the NexStreaming players with the configured properties.
 */

public class NexStreamPlayerFactory implements IMediaPlayerFactory {

    private static final int NEX_PROP_SOURCE_OPEN_TIMEOUT       = 63;
    private static final int NEX_PROP_DATA_INACTIVITY_TIMEOUT   = 19;
    private static final int NEX_PROP_SOCKET_CONNECTION_TIMEOUT = 20;

    @IInjector.Inject
    private IProductLogger logger;
    /**
     * Each of the three timeouts gets the value 20*1000 = 20000.
     */
    private ModuleNexstreamingConfig config = new ModuleNexstreamingConfig(
            new NexPlayerProperty(NEX_PROP_SOURCE_OPEN_TIMEOUT  ,20*1000),
            new NexPlayerProperty(NEX_PROP_DATA_INACTIVITY_TIMEOUT  ,20*1000),
            new NexPlayerProperty(NEX_PROP_SOCKET_CONNECTION_TIMEOUT,20*1000));
    private List<String> supportFormats = new ArrayList<>();

    @Override
    public IMediaPlayer create(Context ctx,  Uri uri ) throws IOException {
        IMediaPlayer player;
        // The config's values become an array sized to the map, three entries with the defaults,
        // in the HashMap's unspecified iteration order.
        player = new NexStreamPlayer(ctx,logger,config.getNexPlayerProperties().values()
                .toArray(new NexPlayerProperty[config.getNexPlayerProperties().size()]));
        return player;
    }

    @Override
    public IMediaPlayer create(Context ctx,  String path) throws IOException {
        IMediaPlayer player;
        player = new NexStreamPlayer(ctx,logger,config.getNexPlayerProperties().values()
                .toArray(new NexPlayerProperty[config.getNexPlayerProperties().size()]));
        return player;
    }

    @Override
    public List<String> getSupportVideoFormat() {
        // Replaces the field with a fixed two-entry list on each call; Arrays.asList gives a
        // fixed-size list, so callers cannot add or remove formats.
        supportFormats = Arrays.asList("HLS", "MP4");
        return supportFormats;
    }
}
