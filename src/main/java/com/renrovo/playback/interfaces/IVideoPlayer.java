/*
 * A full video player: the long-position playback controls of IVideoPlayerControl, plus the source
 * URI, display view, audio track selection, video format, volume and visibility. It also supports
 * property-change notification, disposal and logging.
 */
package com.renrovo.playback.interfaces;

import android.net.Uri;
import android.view.View;

import com.renrovo.diva.common.ILoggable;
import com.renrovo.diva.common.INotifyPropertyChanged;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.TrackInfo;

import java.util.List;

public interface IVideoPlayer extends IVideoPlayerControl,INotifyPropertyChanged,IDisposable, ILoggable {
    Uri getUri();
    
    void setUri(Uri uri);
    
    void setView(View view);
    
    View getView();
    
    /**
     * Tracks are listed by getTrackInfos; the current one is reported by id, but a new one is
     * chosen by name.
     */
    int getCurrentAudioTrackId();

    List<TrackInfo> getTrackInfos();
    
    void setCurrentAudioTrackName(String trackName);

    void setVideoFormat(String format);

    void setVolume(float volume);

    public boolean askCapabilityVideoPlugin(CapabilityVideoPlugin capabilityVideoPlugin);

	void setVisible(boolean visible);
}
