/*
 * Answers the player's lifecycle hooks for live streams by driving IDivaPlayerControl, with the
 * DVR type as its only state. That type, set at construction and replaceable through setDvrType,
 * decides whether a suspended player pauses or ends, how a resume restarts, whether onUpdateTimes
 * moves the start up to the current position, and whether seeks are clamped or ignored. Positions
 * stay in type P; the resolver turns them into longs only for the seek clamp.
 */
package com.renrovo.playback.behaviors;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;

/**
 * Live assets start at the live edge. With DVR (full or limited) seeking stays inside the
 * video's range; without DVR a seek keeps the current position and a resume goes back to live.
 */
public class LiveDivaPlayerBehavior<P> implements IDivaPlayerBehavior<P> {
    private int dvrType;

    public LiveDivaPlayerBehavior(int dvrType) {
        this.dvrType = dvrType;
    }

    @Override
    public void setDvrType(int dvrType) {
        this.dvrType = dvrType;
    }

    private boolean hasDvr() {
        return dvrType != VideoData.VideoSource.DVRTYPE_NONE;
    }

    @Override
    public void onPlayerReady(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        player.playLive();
    }

    @Override
    public void onPlayerSuspend(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        // Pausing needs both DVR and a plugin that reports background persistence; otherwise
        // playback ends, as it does on burial.
        if (hasDvr() && player.askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence))
            player.pause();
        else
            player.endPlay();
    }

    @Override
    public void onPlayerBuried(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        player.endPlay();
    }

    @Override
    public void onPlayerResume(IDivaPlayerControl<P> player, DivaPlayerContext<P> oldContext, PlayerStatus oldStatus, IDivaPlayerTimeResolver<P> resolver, boolean wasBuried) {
        // Without an earlier status and context there is nothing to restore, so the player is left
        // as it is.
        if (oldStatus == null || oldContext == null)
            return;
        // Order matters: a player that was not playing is paused whatever the DVR type; a playing
        // one goes back to live without DVR, restarts at the saved current position through playAt
        // after burial or when the plugin lacks background persistence, and otherwise simply
        // resumes with play.
        if (oldStatus != PlayerStatus.Playing)
            player.pause();
        else if (!hasDvr())
            player.playLive();
        else if (wasBuried || !player.askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence))
            player.playAt(oldContext.getCurrentPosition(), true);
        else
            player.play();
    }

    @Override
    public void onVideoEnded(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        player.endPlay(true);
    }

    @Override
    public DivaPlayerContext<P> onUpdateTimes(IDivaPlayerControl<P> player, DivaPlayerContext<P> context, IDivaPlayerTimeResolver<P> resolver) {
        // With DVR the context passes through unchanged; without it, start 10:00 and current 10:05
        // give a new context whose start and current are both 10:05, every other field copied.
        if (hasDvr())
            return context;
        // without DVR nothing before the current position can be reached
        return new DivaPlayerContext<P>(context.getCurrentPosition(), context.getCurrentPosition(), context.getEndPosition(),
                context.getVideoStartPosition(), context.getVideoEndPosition(), context.getOriginalVideoStart(), context.getExpectedEnd());
    }

    @Override
    public P onSeekCalled(IDivaPlayerControl<P> player, P position, IDivaPlayerTimeResolver<P> resolver) {
        // Seeks are judged against the player's current context, not against any state of this
        // behavior.
        DivaPlayerContext<P> context = player.getPlayerContext();
        // Without DVR the requested position is ignored and the current one is returned.
        if (!hasDvr())
            return context.getCurrentPosition();
        // Clamp to the video's own range in milliseconds: with start 1000 and end 5000, a target
        // of 500 returns 1000, 7000 returns 5000, and 3000 returns the original position object
        // unconverted.
        long start = resolver.convertPositionToLong(context.getVideoStartPosition());
        long end = resolver.convertPositionToLong(context.getVideoEndPosition());
        long cur = resolver.convertPositionToLong(position);
        if (cur < start)
            return resolver.convertLongToPosition(start);
        if (cur > end)
            return resolver.convertLongToPosition(end);
        return position;
    }

    @Override
    public boolean onCanPlay(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> resolver) {
        // Live playback is never refused.
        return true;
    }
}
