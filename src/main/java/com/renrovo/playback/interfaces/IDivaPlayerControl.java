/*
 * Controls a player whose positions have the generic type P, used for the startup position, playAt
 * and seek. It exposes status, live and buffering queries, behavior selection, view registration,
 * playback commands, volume and visibility, and it supports property-change notification and
 * disposal.
 */
package com.renrovo.playback.interfaces;

import android.view.View;

import com.renrovo.diva.common.INotifyPropertyChanged;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;

public interface IDivaPlayerControl<P> extends INotifyPropertyChanged, IDisposable {
    DivaPlayerContext<P> getPlayerContext();

    PlayerStatus getPlayerStatus();

    boolean isLive();

    boolean isBuffering();

    P getStartupPosition();

    void setStartupPosition(P startupPosition);

    /**
     * The selector maps each video's data to the behavior that will be used for it.
     */
    IDivaPlayerBehaviorSelector<P> getPlayerBehaviorSelector();

    void setPlayerBehaviorSelector(IDivaPlayerBehaviorSelector<P> selector);

    void registerView(View view);

    void endPlay();

    void endPlay(boolean cancelable);

    void playLive();

    void play();

    void pause();

    void playAt(P position, boolean exact);

    void seek(P position);

    void reset();

    void setVolume(float volume);

	boolean askCapabilityVideoPlugin(CapabilityVideoPlugin capability);

	void setVisible(boolean visible);
}
