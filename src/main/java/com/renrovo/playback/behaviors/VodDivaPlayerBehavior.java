/*
 * Applies the playback rules for on-demand video to a player whose positions have the generic type
 * P. Lifecycle events (ready, buried, suspend, resume, video end) become play, pause, endPlay,
 * playAt or seek calls on the player control. Every position is turned into a long through the
 * resolver, so all comparisons are numeric whatever P is. onUpdateTimes keeps playback inside the
 * context's start to end window, and onSeekCalled clamps a requested seek to the video's own start
 * and end.
 */
package com.renrovo.playback.behaviors;

import android.util.Log;

import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;

public class VodDivaPlayerBehavior<P> implements IDivaPlayerBehavior<P> {
    /**
     * How far, in the resolver's long units, the current position may fall behind the start before
     * onUpdateTimes seeks back to the start.
     */
    protected final static long seekTolerance = 20000;

    @Override
    public void onPlayerReady(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        player.play();
    }

    @Override
    public void onPlayerBuried(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        Log.e("NEX", "onPlayerBuried");
        player.endPlay();
    }

    @Override
    public void onPlayerSuspend(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        Log.e("NEX", "onPlayerSuspend");
        // If the plugin can persist in the background, the player is only paused and survives the
        // suspend. Otherwise playback is ended and must be rebuilt on resume.
        if(player.askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence))
            player.pause();
        else
            player.endPlay();
    }

    @Override
    public void onPlayerResume(IDivaPlayerControl<P> player, DivaPlayerContext<P> oldContext, PlayerStatus oldStatus, IDivaPlayerTimeResolver<P> resolver, boolean wasBuried) {
        // Without the previous status or context there is no position to restore, so resume does
        // nothing.
        if (oldStatus == null || oldContext == null)
            return;

        // After a burial, or without background persistence, the player was ended, so its position
        // is restored from oldContext. Otherwise it survived paused and only needs play() if it
        // was playing before.
        if (wasBuried || !player.askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence)) {
        Log.e("NEX", "onPlayerResume");
            if( oldStatus == PlayerStatus.Playing )
                player.playAt(oldContext.getCurrentPosition(), false);
            else {
                // keep the old position as startup position and stay paused
                player.setStartupPosition(oldContext.getCurrentPosition());
                player.pause();
            }
        } else if(oldStatus == PlayerStatus.Playing)
            player.play();
    }

    @Override
    public void onVideoEnded(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        player.endPlay(true);
    }

    @Override
    public DivaPlayerContext<P> onUpdateTimes(IDivaPlayerControl<P> player, DivaPlayerContext<P> context, IDivaPlayerTimeResolver<P> resolver) {
        // if current is smaller than start (beyond seekTolerance), seek to start
        // if current is greater than end, end playback
        long start = resolver.convertPositionToLong(context.getStartPosition());
        long cur = resolver.convertPositionToLong(context.getCurrentPosition());
        long end = resolver.convertPositionToLong(context.getEndPosition());
        long originalVideoStart = resolver.convertPositionToLong(context.getOriginalVideoStart());

        DivaPlayerContext<P> retval = context;

        // Example: with start 60000 and cur 30000, 30000 < 40000 and a seek to start follows. With
        // cur 45000 the lag is within tolerance and nothing happens. A position equal to
        // originalVideoStart is never pulled forward.
        if (cur < start - seekTolerance && cur != originalVideoStart) {
            // The returned context puts the start position in place of the stale positions, so the
            // caller sees the seek target at once.
            retval = new DivaPlayerContext<>(context.getStartPosition(),context.getStartPosition(),context.getEndPosition(),context.getOriginalVideoStart(),context.getEndPosition());
            player.seek(context.getStartPosition());
        } else if (cur > end && end > start ) {
            retval = new DivaPlayerContext<>(context.getStartPosition(),context.getEndPosition(),context.getEndPosition(),context.getOriginalVideoStart(),context.getEndPosition());
            Log.e("VOD", "cur>end status: " + player.getPlayerStatus() + "end : " + end + " cur: " + cur + " start: " + start);
            // end playback only while actually playing
            if (player.getPlayerStatus() == PlayerStatus.Playing)
                player.endPlay(true);
        }

        // Returns the same context object unchanged when the position is inside the window.
        return retval;
    }

    @Override
    public P onSeekCalled(IDivaPlayerControl<P> player, P position, IDivaPlayerTimeResolver<P> resolver) {
        // Clamping uses the whole video's start and end from the player's context, not the
        // narrower start and end window that onUpdateTimes enforces.
        DivaPlayerContext<P> context = player.getPlayerContext();

        long start = resolver.convertPositionToLong(context.getVideoStartPosition());
        long end = resolver.convertPositionToLong(context.getVideoEndPosition());

        long cur = resolver.convertPositionToLong(position);

        P output = position;

        // Example: with start 0 and end 600000, a request of -5000 becomes 0 and a request of
        // 700000 becomes 600000. If end were below start, the second check would win.
        if (cur < start)
            output = resolver.convertLongToPosition(start);

        if (cur > end)
            output = resolver.convertLongToPosition(end);

        return output;
    }

    @Override
    public boolean onCanPlay(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        // Playback is always allowed for on-demand content.
        return true;
    }

    @Override
    public void setDvrType(int dvrType) {
    }
}
