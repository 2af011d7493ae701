/*
 * The player delegates its lifecycle decisions to this strategy; each hook gets the player control
 * to act on and a resolver for positions of type P, so implementations need not know the concrete
 * time type.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;

/**
 * Playback rules the player consults at each step (ready, suspend, resume, end, seek, time update).
 */
public interface IDivaPlayerBehavior<P> {
	void onPlayerReady(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver);
	void onPlayerSuspend(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver);
	void onPlayerBuried(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver);
	/**
	 * oldContext and oldStatus describe the player before it was suspended, and wasBuried says
	 * whether it was buried in between; the live implementation treats null as nothing to restore.
	 */
	void onPlayerResume(IDivaPlayerControl<P> player, DivaPlayerContext<P> oldContext, PlayerStatus oldStatus, IDivaPlayerTimeResolver<P> resolver, boolean wasBuried);
	void onVideoEnded(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver);
	DivaPlayerContext<P> onUpdateTimes(IDivaPlayerControl<P> player, DivaPlayerContext<P> context, IDivaPlayerTimeResolver<P> resolver);
	/**
	 * Returns the position to actually seek to, which may differ from the one requested.
	 */
	P onSeekCalled(IDivaPlayerControl<P> player, P position, IDivaPlayerTimeResolver<P> resolver);
	boolean onCanPlay(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver);
	void setDvrType(int dvrType);
}
