/*
 * Callbacks from timeline items: open an article, with its image and video icon views passed for a
 * shared transition, or open a match, a channel or a motm item.
 */
package nl.jalrezo.listener;

import android.view.View;
import android.widget.ImageView;

import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;

public interface TimelineItemClickListener {
    void onArticleOpened(long articleId, ImageView sharedImageView, View sharedVideoIconView, boolean hasVideo);

    void onMatchOpened(long matchId);

    void onChannelOpened(long channelId);

    void onMotmOpened(TimelineItemSoccerMotm motmData);
}
