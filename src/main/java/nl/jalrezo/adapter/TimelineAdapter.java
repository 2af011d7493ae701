/*
 * Feeds a RecyclerView from one timeline cursor and adds a single ad as an extra item. swapCursor
 * wraps the new cursor in article, soccer and MOTM-result cursors and resets per-cursor state;
 * getItemViewType moves the cursor to the row and maps its item type to a view type;
 * onCreateViewHolder inflates the matching holder; onBindViewHolder then reads the wrappers for
 * that row. MOTM rows are loaded by item id through the content resolver and cached in mMotmLive,
 * which the live holder's vote click reads back. Clicks go to one registered
 * TimelineItemClickListener.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResultCursor;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemCursor;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.data.type.TimelineItemType;
import nl.jalrezo.listener.TimelineItemClickListener;
import nl.jalrezo.util.AdProvider;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.Utils;

/**
 * Adapter for displaying a TimelineItemCursor in a RecyclerView with a timeline.
 * Supported entities: article, soccer match, man of the match (live and result) and an ad.
 */
public class TimelineAdapter extends CursorExtraRecyclerAdapter<TimelineAdapter.TimelineItemViewHolder, TimelineItemCursor> {



    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; ARTICLE
     * is also the fallback for unknown item types, null or closed cursors and rows past the end.
     */
    public static final int VIEWTYPE_ARTICLE = 0;
    public static final int VIEWTYPE_SOCCER = 1;
    public static final int VIEWTYPE_MOTM_LIVE = 2;
    public static final int VIEWTYPE_MOTM_RESULT = 3;
    public static final int VIEWTYPE_AD = 4;

    /**
     * Prefixes given to the wrapper cursors that swapCursor and onBindViewHolder build over the
     * shared timeline cursor.
     */
    public static final String CURSOR_PREFIX_TIMELINE = "timeline";
    public static final String CURSOR_PREFIX_ARTICLE = "article";
    public static final String CURSOR_PREFIX_SOCCER = "soccer";
    public static final String CURSOR_PREFIX_MOTM_RESULT = "motm_result";

    /**
     * Set only when the ad reports loaded and never reset, so every later swapCursor re-inserts
     * the ad for the new cursor.
     */
    private boolean mAdLoaded = false;
    /**
     * List position passed to addExtraItem for the ad; both insertion sites also compare it with
     * the cursor's row count before inserting.
     */
    private static final int AD_START_POS = 3;

    /**
     * Built lazily from the current cursor on the first MOTM bind and nulled on every swap, so it
     * is rebuilt against the new cursor rather than read from a replaced one.
     */
    private SoccerMotmResultCursor mSoccerMotmResultCursor;

    private final LayoutInflater mInflater;

    /**
     * Single listener slot; registering replaces any earlier listener.
     */
    private TimelineItemClickListener mClickListener;
    /**
     * Wrappers over the current timeline cursor, recreated in swapCursor and read in
     * onBindViewHolder without being repositioned, for whatever row the timeline cursor is on.
     */
    private ArticleCursor mArticleCursor;
    private SoccerMatchCursor mSoccerMatchCursor;
    /**
     * Cache of loaded MOTM items keyed by timeline item id. Only complete items are stored, and
     * it is cleared whenever a new cursor is swapped in.
     */
    private Map<Long, TimelineItemSoccerMotm> mMotmLive;
    /**
     * One ad view, created in the constructor and reused for every ad holder, which is why
     * onCreateViewHolder gives it layout params instead of inflating it into the parent.
     */
    private final View mAdView;

    /**
     * The ad view is created at once, but its load callback can fire any time later, so it checks
     * the cursor that is current then and inserts the ad only when it has more than three rows: 4
     * rows inserts, while 3 rows does not and leaves it to the next swapCursor.
     */
    public TimelineAdapter(Context context) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdView = AdProvider.getTimelineAdView(getContext(), null, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdLoaded = true;
                if (getCursor() != null && getCursor().getCount() > AD_START_POS) {
                    addExtraItem(AD_START_POS, "ad");
                }
            }
        });
    }

    public void registerClickListener(TimelineItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Clears the slot only when the same listener is passed, so unregistering a listener that was
     * already replaced leaves the newer one in place.
     */
    public void unregisterClickListener(TimelineItemClickListener clickListener) {
        if (mClickListener == clickListener) {
            mClickListener = null;
        }
    }

    /**
     * Inflates one layout per view type with attachToRoot false, since RecyclerView attaches the
     * item itself; unknown types fall back to the article holder. The ad case wraps the shared
     * mAdView and gives it full width and wrapped height.
     */
    @Override
    public TimelineItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TimelineItemViewHolder viewHolder;
        switch (viewType) {
            case VIEWTYPE_SOCCER:
                viewHolder = new SoccerViewHolder(mInflater.inflate(R.layout.holder_timeline_soccer, viewGroup, false));
                break;
            case VIEWTYPE_MOTM_LIVE:
                viewHolder = new MotmLiveViewHolder(mInflater.inflate(R.layout.holder_timeline_motm_live, viewGroup, false));
                break;
            case VIEWTYPE_MOTM_RESULT:
                viewHolder = new MotmResultViewHolder(mInflater.inflate(R.layout.holder_timeline_motm_result, viewGroup, false));
                break;
            case VIEWTYPE_AD:
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                mAdView.setLayoutParams(lp);
                viewHolder = new AdViewHolder(mAdView);
                break;
            case VIEWTYPE_ARTICLE:
            default:
                viewHolder = new NewsViewHolder(mInflater.inflate(R.layout.holder_timeline_news, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Rebuilds the per-cursor helpers before delegating, so rows of the new cursor are read
     * through wrappers over that cursor. The MOTM result wrapper is only dropped here and rebuilt
     * on the next MOTM bind, and the MOTM cache is emptied so items from the old cursor are not
     * reused. The ad is re-added when it has loaded and the cursor has at least three rows, so 3
     * rows qualify here. Passing null drops the wrappers but leaves the cache as it is.
     */
    @Override
    public TimelineItemCursor swapCursor(TimelineItemCursor cursor, boolean closeOld) {
        if (cursor != null) {
            mArticleCursor = new ArticleCursor(cursor, CURSOR_PREFIX_ARTICLE);
            mSoccerMatchCursor = new SoccerMatchCursor(cursor, CURSOR_PREFIX_SOCCER);
            mSoccerMotmResultCursor = null;
            if (mMotmLive != null) mMotmLive.clear();
            if (mAdLoaded && cursor.getCount() >= AD_START_POS) {
                addExtraItem(AD_START_POS, "ad");
            }
        } else {
            mArticleCursor = null;
            mSoccerMatchCursor = null;
            mSoccerMotmResultCursor = null;
        }
        return super.swapCursor(cursor, closeOld);
    }

    /**
     * Column name given to the base adapter as the timeline row's id column.
     */
    @NonNull
    @Override
    public String getDbIdCol() {
        return "timeline_id";
    }

    /**
     * Only holders derived from TimelineViewHolder are filled here; the ad holder passes through
     * untouched. Channel id, name and logo come from the passed cursor for every such holder
     * before the type-specific branch.
     */
    @Override
    public void onBindViewHolder(TimelineItemViewHolder vh, TimelineItemCursor cursor) {
        if (vh instanceof TimelineViewHolder) {

            TimelineViewHolder viewHolder = (TimelineViewHolder) vh;

            // Kept on the holder so the channel click in onClick can report it without touching
            // the cursor.
            viewHolder.channelId = cursor.getChannelIdVal();
            viewHolder.channelName.setText(cursor.getChannelNameVal());

            Picasso picasso = Picasso.with(getContext());
            picasso.load(MediaHelper.getTimelineChannelLogoUrl(getContext(), cursor.getChannelIconVal()))
                    .placeholder(R.drawable.icn_placeholder_crest).into(viewHolder.channelLogo);

            if (viewHolder instanceof NewsViewHolder) {
                // The time label uses the article's date here and the match date in the soccer
                // branch, so it is set inside each branch rather than once above.
                viewHolder.time.setText(Utils.timePast(mArticleCursor.getDateVal()));

                NewsViewHolder holder = (NewsViewHolder) viewHolder;
                holder.articleId = mArticleCursor.getIdVal();
                // Reads the raw "articlevideo" column: any non-empty value counts as a video, and
                // null or empty means none.
                holder.hasVideo = !TextUtils.isEmpty(mArticleCursor.getString(mArticleCursor.getColumnIndex("articlevideo")));
                holder.title.setText(mArticleCursor.getTitleVal());

                // fit() waits for the thumbnail's measured size and centerCrop fills it, so the
                // image is scaled to the view rather than loaded at full size.
                picasso.load(MediaHelper.getArticleDetailImageUrl(getContext(), mArticleCursor.getImageVal()))
                        .fit().centerCrop()
                        .placeholder(R.drawable.placeholder_fox)
                        .into(holder.thumbnail);

                //show play button icon
                if (holder.hasVideo) {
                    holder.videoIndicator.setImageResource(R.drawable.icn_video_play_big);
                } else {
                    // Resource id 0 clears the icon, which matters because a recycled holder may
                    // still show the play icon from an earlier video article.
                    holder.videoIndicator.setImageResource(0);
                }
            } else if (viewHolder instanceof SoccerViewHolder) {
                viewHolder.time.setText(Utils.timePast(mSoccerMatchCursor.getDateVal()));

                SoccerViewHolder holder = (SoccerViewHolder) viewHolder;
                holder.matchId = mSoccerMatchCursor.getIdVal();
                // The null check guards toUpperCase, which would throw on a missing name; a
                // missing name shows as empty text.
                String teamName = mSoccerMatchCursor.getTeamHomeNameVal();
                holder.homeName.setText(teamName == null ? "" : teamName.toUpperCase());
                teamName = mSoccerMatchCursor.getTeamAwayNameVal();
                holder.awayName.setText(teamName == null ? "" : teamName.toUpperCase());

                String teamCrest = mSoccerMatchCursor.getTeamHomeLogoVal();
                // Crest values go through formatImageUrl so that an empty or missing logo never
                // reaches Picasso as an empty path.
                picasso.load(formatImageUrl(teamCrest)).placeholder(R.drawable.icn_placeholder_crest_dark).into(holder.homeCrest);
                picasso.load(formatImageUrl(mSoccerMatchCursor.getTeamAwayLogoVal())).placeholder(R.drawable.icn_placeholder_crest_dark).into(holder.awayCrest);
                // String.valueOf is needed because setText with an int would be taken as a string
                // resource id.
                holder.homeScore.setText(String.valueOf(mSoccerMatchCursor.getScoreHomeVal()));
                holder.awayScore.setText(String.valueOf(mSoccerMatchCursor.getScoreAwayVal()));
            } else if (viewHolder instanceof MotmViewHolder) {
            	MotmViewHolder holder = (MotmViewHolder) viewHolder;
                // itemId is the key for both the MOTM cache and the vote-button lookup in
                // MotmLiveViewHolder.onClick.
                holder.itemId = cursor.getItemIdVal();


                // The cache is created on the first MOTM bind; swapCursor only clears it if it
                // already exists.
                if (mMotmLive == null) {
                    mMotmLive = new HashMap<>();
                }
                TimelineItemSoccerMotm motmItem = mMotmLive.get(holder.itemId);
                // On a cache miss the item is read through the content resolver synchronously,
                // inside this bind call.
                if (motmItem == null) {
                    motmItem = TimelineItemSoccerMotm.getById(getContext().getContentResolver(), holder.itemId, 1);

                    // formattedMinute is filled only when it is absent and the minute is
                    // non-negative, for example 67 becomes "67'"; a negative minute leaves it
                    // null, which later hides the live badge.
                    if ((motmItem != null) && (motmItem.match != null)
                            && (motmItem.match.formattedMinute == null) && motmItem.match.minute >= 0) {
                        motmItem.match.formattedMinute = motmItem.match.minute + "'";
                    }
                }

                // An item without its match or either player list is not cached, so the next bind
                // tries the load again, and its row is hidden with GONE instead of showing partial
                // data.
                if (motmItem != null && motmItem.match != null &&
                        motmItem.homePlayers != null && motmItem.awayPlayers != null) {

                    mMotmLive.put(holder.itemId, motmItem);
                    // Visibility is reset because a recycled holder may have been hidden for an
                    // incomplete item.
                    holder.itemView.setVisibility(View.VISIBLE);

                    picasso.load(formatImageUrl(motmItem.match.teamHomeLogo)).placeholder(R.drawable.icn_placeholder_crest_dark).into(holder.homeCrest);
                    picasso.load(formatImageUrl(motmItem.match.teamAwayLogo)).placeholder(R.drawable.icn_placeholder_crest_dark).into(holder.awayCrest);
                    holder.homeScore.setText(String.valueOf(motmItem.match.scoreHome));
                    holder.awayScore.setText(String.valueOf(motmItem.match.scoreAway));

                    // Created against getCursor(), the same cursor this row is read from.
                    if (mSoccerMotmResultCursor == null) {
                        mSoccerMotmResultCursor = new SoccerMotmResultCursor(getCursor(), CURSOR_PREFIX_MOTM_RESULT);
                    }
                    // A positive MOTM item id in the result columns counts as an available
                    // selection; zero or negative means none. This flag drives both the vote
                    // button and the small player block.
                    long selectedPlayerId = mSoccerMotmResultCursor.getMotmItemIdVal();
                    boolean selectedPlayerAvailable = selectedPlayerId > 0;

                    // Live rows show the full team names, while result rows below show short names
                    // through forceShortTeamName.
                    if (viewHolder instanceof MotmLiveViewHolder) {
                        holder.homeName.setText(motmItem.match.teamHomeName);
                        holder.awayName.setText(motmItem.match.teamAwayName);

                        MotmLiveViewHolder liveHolder = (MotmLiveViewHolder) viewHolder;
                        // Badge and separator are hidden together when there is no formatted
                        // minute, for example after a negative minute.
                        if (motmItem.match.formattedMinute == null) {
                            liveHolder.liveBadgeMinute.setVisibility(View.GONE);
                            liveHolder.liveBadgeSeparator.setVisibility(View.GONE);
                        } else {
                            liveHolder.liveBadgeMinute.setVisibility(View.VISIBLE);
                            liveHolder.liveBadgeSeparator.setVisibility(View.VISIBLE);
                            liveHolder.liveBadgeMinute.setText(motmItem.match.formattedMinute);
                        }

                        // The vote button shows only while there is no selection; otherwise the
                        // small player block shows the selected player.
                        liveHolder.voteButton.setVisibility(selectedPlayerAvailable? View.GONE : View.VISIBLE);

                        displaySmallMotmPlayerView(holder, selectedPlayerAvailable);
                    }

                    if (viewHolder instanceof MotmResultViewHolder) {
                        if(selectedPlayerAvailable) {
                            holder.textBelow.setVisibility(View.VISIBLE);

                            // When the selected player is the top player, the thanks text replaces
                            // the small player block; otherwise the "yours" text appears and the
                            // small block shows the selected player.
                            if (mSoccerMotmResultCursor.getSelectedPlayerIdVal() == mSoccerMotmResultCursor.getTopPlayerIdVal()) {
                                holder.textBelow.setText(R.string.timeline_motm_vote_thanks);
                                holder.smallPlayerView.setVisibility(View.GONE);
                            } else {
                                holder.textBelow.setText(R.string.timeline_motm_vote_yours);
                                displaySmallMotmPlayerView(holder, true);
                            }
                        } else {
                            // Without a selection both the text and the small block are hidden,
                            // which also resets holders recycled from a row that had one.
                            holder.textBelow.setVisibility(View.GONE);
                            holder.smallPlayerView.setVisibility(View.GONE);
                        }

                        holder.homeName.setText(Utils.forceShortTeamName(motmItem.match.teamHomeName, motmItem.match.teamHomeNameShort));
                        holder.awayName.setText(Utils.forceShortTeamName(motmItem.match.teamAwayName, motmItem.match.teamAwayNameShort));
                        MotmResultViewHolder resultHolder = (MotmResultViewHolder) viewHolder;
                        // The winner portrait and crest load as RGB_565, which takes half the
                        // memory of ARGB_8888 but has no alpha channel.
                        Picasso.with(getContext()).load(MediaHelper.getArticleImageUrl(getContext(), mSoccerMotmResultCursor.getTopPlayerIconVal())).placeholder(R.drawable.placeholder_portrait)
                                .config(Bitmap.Config.RGB_565)
                                .into(resultHolder.winnerImage);
                        Picasso.with(getContext()).load(MediaHelper.getGenericSquareUrl(getContext(), mSoccerMotmResultCursor.getTopPlayerTeamIconVal())).placeholder(R.drawable.icn_placeholder_crest)
                                .config(Bitmap.Config.RGB_565)
                                .into(resultHolder.winnerTeamCrest);
                        // A null name or percentage is shown as an empty string.
                        String playerName = mSoccerMotmResultCursor.getTopPlayerNameVal();
                        if (playerName == null) playerName = "";
                        resultHolder.winnerName.setText(playerName);
                        String percentage = mSoccerMotmResultCursor.getTopPercentVotesVal();
                        if (percentage == null) percentage = "";
                        resultHolder.percentage.setText(percentage);
                    }

                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows or hides the small player block using mSoccerMotmResultCursor's selected-player
     * columns; callers must create that wrapper first, as onBindViewHolder does before both calls.
     */
    private void displaySmallMotmPlayerView(MotmViewHolder holder, boolean selectedPlayerAvailable) {
        if(selectedPlayerAvailable) {
            holder.smallPlayerView.setVisibility(View.VISIBLE);

            Picasso.with(getContext()).
                    load(MediaHelper.getMotmPlayerSmallSquare(getContext(), mSoccerMotmResultCursor.getSelectedPlayerIconVal()))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_portrait)
                    .into(holder.statPlayerImage);

            String playerName = mSoccerMotmResultCursor.getSelectedPlayerNameVal();
            if (playerName == null) playerName = "";
            holder.statPlayerName.setText(playerName);

            Picasso.with(getContext()).
                    load(MediaHelper.getGenericSquareUrl(getContext(), mSoccerMotmResultCursor.getSelectedPlayerTeamIconVal()))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.icn_placeholder_crest)
                    .into(holder.statPlayerCrest);
        } else {
            holder.smallPlayerView.setVisibility(View.GONE);
        }
    }

    @NonNull
    private static String formatImageUrl(String teamCrest) {
        // Picasso rejects an empty path with an exception, so null or empty crest values become
        // "/" and the request still goes ahead with its placeholder.
        return teamCrest == null || teamCrest.length() == 0 ? "/" : teamCrest;
    }

    /**
     * Extra items come first, and the only extra added is the ad, so any position that holds one
     * is the ad type. Other positions are mapped to a cursor row by adjustedPosition, and the
     * cursor is moved there as a side effect before its type is read.
     */
    @Override
    public int getItemViewType(int position) {
        if (getExtraItem(position) != null) {
            return VIEWTYPE_AD;
        }
        int pos = adjustedPosition(position);
        // A null or closed cursor yields the article type, so the cursor is never used when it
        // cannot be read.
        if (getCursor() != null && !getCursor().isClosed()) {
            getCursor().moveToPosition(pos);
            return getItemViewType(getCursor());
        } else {
            return VIEWTYPE_ARTICLE;
        }
    }

    /**
     * A row at or past the end yields the article type; soccermatch, motm and motm_result map to
     * their holders, and every other item type falls back to the article view.
     */
    private int getItemViewType(TimelineItemCursor cursor) {
        int viewType = VIEWTYPE_ARTICLE;
        if (cursor.getPosition() >= cursor.getCount()) {
            return viewType;
        }

        TimelineItemType type = cursor.getItemTypeVal();

        switch (type) {
            case soccermatch:
                viewType = VIEWTYPE_SOCCER;
                break;
            case motm:
                viewType = VIEWTYPE_MOTM_LIVE;
                break;
            case motm_result:
                viewType = VIEWTYPE_MOTM_RESULT;
                break;
            default:
                break;
        }

        return viewType;
    }

    /**
     * Common base, so ad holders and content holders share one holder type in the adapter.
     */
    abstract class TimelineItemViewHolder extends RecyclerView.ViewHolder {
        protected TimelineItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base for every cursor-backed row: its constructor binds the annotated fields and sends
     * itemView clicks to onClick, which each row type overrides.
     */
    abstract class TimelineViewHolder extends TimelineItemViewHolder implements View.OnClickListener {
        long channelId;
        @Bind(R.id.channel_data)
        View channelData;
        @Bind(R.id.channel_logo)
        ImageView channelLogo;
        @Bind(R.id.channel_name)
        TextView channelName;
        @Bind(R.id.time)
        TextView time;

        protected TimelineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A channel is opened only for clicks on channelData with a channelId other than 0 and
            // 11; channelData clicks reach this method only where a subclass registers that view,
            // as NewsViewHolder does.
            if (mClickListener != null && v == channelData && channelId != 0L && channelId != 11) {
                mClickListener.onChannelOpened(channelId);
            }
        }
    }

    class NewsViewHolder extends TimelineViewHolder {
        long articleId;
        boolean hasVideo;
        @Bind(R.id.thumbnail)
        ImageView thumbnail;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.play_button)
        ImageView videoIndicator;

        public NewsViewHolder(View itemView) {
            super(itemView);

            // Registering channelData as well lets the same onClick receive both row and channel
            // clicks and tell them apart by the view passed in.
            channelData.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row click opens the article, passing the thumbnail and indicator views along with
            // hasVideo; any other click falls through to the channel handling.
            if (mClickListener != null && v == itemView) {
                mClickListener.onArticleOpened(articleId, thumbnail, videoIndicator, hasVideo);
            } else {
                super.onClick(v);
            }
        }

    }

    /**
     * The team views are not bound by annotation because both containers reuse the same child ids;
     * the constructor finds each inside its own container after super has bound the containers.
     */
    class SoccerViewHolder extends TimelineViewHolder {
        long matchId;
        @Bind(R.id.timeline_soccer_team_home)
        View homeContainer;
        @Bind(R.id.timeline_soccer_team_away)
        View awayContainer;

        ImageView homeCrest;
        TextView homeName;
        TextView homeScore;
        ImageView awayCrest;
        TextView awayName;
        TextView awayScore;

        SoccerViewHolder(View itemView) {
            super(itemView);

            homeCrest = (ImageView) homeContainer.findViewById(R.id.timeline_match_team_crest);
            homeName = (TextView) homeContainer.findViewById(R.id.timeline_match_team_name);
            homeScore = (TextView) homeContainer.findViewById(R.id.timeline_match_team_score);

            awayCrest = (ImageView) awayContainer.findViewById(R.id.timeline_match_team_crest);
            awayName = (TextView) awayContainer.findViewById(R.id.timeline_match_team_name);
            awayScore = (TextView) awayContainer.findViewById(R.id.timeline_match_team_score);
        }

        @Override
        public void onClick(View v) {
            // A row click opens the match whose id onBindViewHolder stored in matchId.
            if (mClickListener != null && v == itemView) {
                mClickListener.onMatchOpened(matchId);
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Shared by live and result rows. The constructor hides the time label, and onClick is empty,
     * so row and channel clicks do nothing unless a subclass overrides it.
     */
    abstract class MotmViewHolder extends TimelineViewHolder {
        long itemId;

        @Bind(R.id.timeline_motm_home_team_crest) ImageView homeCrest;
        @Bind(R.id.timeline_motm_home_team_name) TextView homeName;
        @Bind(R.id.timeline_motm_home_team_score) TextView homeScore;
        @Bind(R.id.timeline_motm_away_team_crest) ImageView awayCrest;
        @Bind(R.id.timeline_motm_away_team_name) TextView awayName;
        @Bind(R.id.timeline_motm_away_team_score) TextView awayScore;

        @Bind(R.id.timeline_motm_text_below) TextView textBelow;

        @Bind(R.id.motm_player_stat_small) View smallPlayerView;
        @Bind(R.id.motm_player_portrait) ImageView statPlayerImage;
        @Bind(R.id.motm_player_team) ImageView statPlayerCrest;
        @Bind(R.id.motm_player_name) TextView statPlayerName;

        MotmViewHolder(View itemView) {
            super(itemView);
            time.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
        }
    }

    class MotmLiveViewHolder extends MotmViewHolder {
        @Bind(R.id.match_live_badge_minute) TextView liveBadgeMinute;
        @Bind(R.id.match_live_badge_separator) View liveBadgeSeparator;
        @Bind(R.id.timeline_motm_vote) View voteButton;

        /**
         * Only the vote button is registered here; the row still has the base registration, but
         * onClick ignores every view except the vote button.
         */
        MotmLiveViewHolder(View itemView) {
            super(itemView);

            if (voteButton != null) {
                voteButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The click uses the cached item for this row; if the cache lacks it, for example
            // because the item was incomplete or a swap just cleared the cache, nothing happens.
            if (v == voteButton && mMotmLive != null) {
                TimelineItemSoccerMotm motmItem = mMotmLive.get(this.itemId);
                if (motmItem != null && mClickListener != null) {
                    mClickListener.onMotmOpened(motmItem);
                }
            }
        }
    }

    /**
     * Adds only the winner views; onBindViewHolder fills all of their data.
     */
    class MotmResultViewHolder extends MotmViewHolder {
        @Bind(R.id.timeline_motm_winner_image) ImageView winnerImage;
        @Bind(R.id.timeline_motm_winner_crest) ImageView winnerTeamCrest;
        @Bind(R.id.timeline_motm_winner_name) TextView winnerName;
        @Bind(R.id.timeline_motm_winner_percentage) TextView percentage;

        MotmResultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the shared ad view; it has no bound fields and none of onBindViewHolder's typed
     * branches apply to it.
     */
    class AdViewHolder extends TimelineItemViewHolder{

        AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Every extra item reports id 0.
     */
    @Override
    public long getExtraItemId(Object extra) {
        return 0;
    }



    /**
     * Left empty: the ad holder's content is the shared mAdView exactly as the constructor created
     * it.
     */
    @Override
    public void onBindExtraViewHolder(TimelineItemViewHolder viewHolder, Object extra) {

    }
}
