package com.renrovo.playback.interfaces;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

/**
 * This interface describes the factory capable of creating new {@link IMediaPlayer media player}.
 * <br/><br/>
 * This interface offers:
 * <ul>
 * 	<li>create new media player</li>
 * 	<li>know what format the player can handle through {@link #getSupportVideoFormat()}</li>
 * </ul>
 * <br/><br/>
 */
public interface IMediaPlayerFactory
{
    /**
     * Creates a new {@link IMediaPlayer media player} based on the URI given
     * @param context
     * The context of the {@link IMediaPlayer media player}.
     * @param uri
     * The URI of the media source.
     * @return
     * The new media player or null otherwise.
     * @throws IOException
     * Exception occurred during the creating procedure.
     */
    IMediaPlayer create(Context context, Uri uri) throws IOException;
    
    /**
     * Creates a new {@link IMediaPlayer media player} based on the URI given
     * @param context
     * The context of the {@link IMediaPlayer media player}.
     * @param uri
     * The URI of the media source.
     * @return
     * The new media player or null otherwise.
     * @throws IOException
     * Exception occurred during the creating procedure.
     */
    IMediaPlayer create(Context context, String uri) throws IOException;
    
    /**
     * Gets the supported video formats of this factory.
     * @return
     * The list of video formats supported by this {@link IMediaPlayerFactory factory}.
     */
    List<String> getSupportVideoFormat();
}
