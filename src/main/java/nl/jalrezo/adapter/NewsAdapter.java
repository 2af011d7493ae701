/*
 * Feeds a RecyclerView of news articles from an ArticleCursor and mixes in extra items kept by the
 * base adapter: one advertisement row at position 2 once the ad has loaded, and a list of
 * top-video articles from position 3 on. getItemViewType picks a layout per position and
 * onCreateViewHolder inflates it. The two bind methods fill cursor rows and extra items
 * respectively, and adjustedPosition maps a list position back to a cursor row. The sticky-header
 * methods give cursor rows a day label and give the top-video block and the ad their own headers.
 * setTopVideos and swapCursor rebuild the extras whenever the cursor or the video list changes.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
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
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.util.AdProvider;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.ViewManager;

public class NewsAdapter extends CursorExtraRecyclerAdapter<NewsAdapter.NewsViewHolder, ArticleCursor>
        implements StickyRecyclerHeadersAdapter<NewsAdapter.HeaderViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder;
     * VIEWTYPE_NEWS_MATCH also steers a click to onMatchItemClick.
     */
    private static final int VIEWTYPE_NEWS = 0;
    private static final int VIEWTYPE_NEWS_MATCH = 1;
    private static final int VIEWTYPE_NEWS_COLLAPSED = 2;
    private static final int VIEWTYPE_TOP_VIDEOS = 3;
    private static final int VIEWTYPE_AD = 4;

    /**
     * The ad sits at list position 2, so two articles come before it; top videos follow from
     * position 3, e.g. five videos take positions 3 to 7.
     */
    public static final int AD_START_POS = 2;
    public static final int TOP5_START_POS = AD_START_POS+1;

    private final int mZoneOffset;
    private final boolean mLargeMode;
    private final boolean mTabletLayout;
    /**
     * Collapsed mode gives every cursor row the small layout, shows icons instead of downloaded
     * thumbnails, and makes clicks use the one-argument onItemClick.
     */
    private boolean mCollapsedViews;

    /**
     * A single ad view shared by every ad holder; mAdLoaded turns true on the first successful
     * load and stays true, letting later cursor or video changes put the ad back.
     */
    private final View mAdView;
    private boolean mAdLoaded = false;

    /**
     * Handed to each NewsViewHolder when it is created, so holders built before registerListener
     * or after unregisterListener keep the listener they were built with.
     */
    private ItemClickListener mListener;
    private final LayoutInflater mInflater;

    private List<Article> mTopVideos;

    private static final int CUT_DAYS = 60*60*24;

    /**
     * Callbacks fired from NewsViewHolder.onClick: match rows report the match id, collapsed rows
     * use the one-argument form with the row id, and all others pass the id with the thumbnail,
     * video icon and video flag.
     */
    public static interface ItemClickListener {
        void onMatchItemClick(long id);

        void onItemClick(long id, ImageView thumbnail, View videoIcon, boolean hasVideo);

        void onItemClick(long video_id);
    }

    public NewsAdapter(Context context, boolean thumbsOnly, boolean largeMode) {
        super(context);
        mCollapsedViews = thumbsOnly;

        final TimeZone tz = TimeZone.getDefault();
        mZoneOffset = tz.getOffset(new Date().getTime()) / 1000;

        mInflater = LayoutInflater.from(context);

        mAdView = AdProvider.getAdView(context, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Recorded so setTopVideos and swapCursor can re-add the ad after the extras are
                // cleared.
                mAdLoaded = true;

                // Needs at least three rows, so the ad at position 2 has articles above and below
                // it. A refreshed ad is already in place.
                if(getCursor()!=null && getCursor().getCount()>AD_START_POS && getExtraItem(AD_START_POS)==null) {
                    ArrayList<String> list = new ArrayList<>();
                    // A plain string marks the ad; getItemViewType, getHeaderId and
                    // onBindHeaderViewHolder treat any extra that is not an Article as the ad.
                    list.add("ad");
                    insertExtraItems(AD_START_POS, list);
                }
            }
        });

        mLargeMode = largeMode;
        mTabletLayout = ViewManager.isTablet(context);

    }

    /**
     * Assign a listener to the adapter
     *
     * @param listener Implementation of ItemClickListener
     */
    public void registerListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Removes the listener from the adapter if it is the registered one
     *
     * @param listener Listener to remove
     */
    public void unregisterListener(ItemClickListener listener) {
        if (mListener == listener) mListener = null;
    }

    /**
     * The ad type returns early with the shared ad view and a null listener, so its holder's click
     * handler does nothing; the other types inflate their layout without attaching it to the
     * parent.
     */
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = 0;
        switch (viewType) {
            case VIEWTYPE_NEWS:
                layoutResId = R.layout.holder_news;
                break;
            case VIEWTYPE_NEWS_MATCH:
                layoutResId = R.layout.holder_news_match;
                break;
            case VIEWTYPE_NEWS_COLLAPSED:
                layoutResId = R.layout.holder_news_small;
                break;
            case VIEWTYPE_TOP_VIDEOS:
                layoutResId = R.layout.holder_article_top;
                break;
            case VIEWTYPE_AD:
                // The shared view gets fresh RecyclerView layout params each time an ad holder is
                // created.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                mAdView.setLayoutParams(params);
                return new NewsViewHolder(mAdView, null);
        }

        return layoutResId == 0 ? new NewsViewHolder(null, null) : new NewsViewHolder(mInflater.inflate(layoutResId, parent, false), mListener);
    }

    /**
     * Extra items win over cursor rows: an Article extra is a top video and any other extra is the
     * ad. Cursor rows are small in collapsed mode; otherwise, on phones, a row whose match id is
     * above 0 gets the match layout.
     */
    @Override
    public int getItemViewType(int position) {

        Object extraItem = getExtraItem(position);

        if (extraItem != null) {
            return extraItem instanceof Article ? VIEWTYPE_TOP_VIDEOS : VIEWTYPE_AD;

        } else if (mCollapsedViews) {
            return VIEWTYPE_NEWS_COLLAPSED;
        } else {

            // Tablet layout has no linked match view
            if (!mTabletLayout && getCursor() != null && !getCursor().isClosed()) {
                int cursorpos = adjustedPosition(position);
                // Moves the shared cursor as a side effect, so its position afterwards is that of
                // the row just checked.
                getCursor().moveToPosition(cursorpos);
                if (getCursor().getMatchIdVal() > 0) {
                    return VIEWTYPE_NEWS_MATCH;
                }
            }

            return VIEWTYPE_NEWS;
        }
    }

    /**
     * Stores the row and match ids on the holder for its click handler, then fills whichever views
     * the layout has, since every bound field may be null.
     */
    @Override
    public void onBindViewHolder(NewsViewHolder holder, ArticleCursor cursor) {
        holder.setRefId(cursor.getIdVal());
        holder.setMatchId(cursor.getMatchIdVal());
        // A row has a video when its video column holds a non-empty string; null and an empty
        // value both count as no video.
        holder.hasVideo = !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow("video")));

        if (holder.videoIcon != null) {
            if (holder.hasVideo) {
                holder.videoIcon.setImageResource(R.drawable.icn_video_play_big);
            } else
                holder.videoIcon.setImageDrawable(null);
        }

        if (holder.title != null) {
            holder.title.setText(cursor.getTitleVal());
        }

        // Thumbnails are downloaded only outside collapsed mode, scaled to fill the view with a
        // center crop and decoded as RGB_565, which uses two bytes per pixel instead of four.
        Picasso mPicasso = Picasso.with(getContext());

        // Only load images if collapsed mode isn't active
        if (holder.thumbnail != null) {
            if (mCollapsedViews) {
                if (holder.hasVideo)
                    holder.thumbnail.setImageResource(R.drawable.icn_video_play_small);
                else
                    holder.thumbnail.setImageResource(R.drawable.icn_news);
            } else {

                mPicasso.load(MediaHelper.getArticleImageUrl(getContext(), cursor.getImageVal()))
                        .fit()
                        .centerCrop()
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.placeholder_fox)
                        .into(holder.thumbnail);
            }

        }

        if (holder.date != null) {
            holder.date.setText(Utils.humanDate(getContext(), cursor.getDateVal()));
        }
    }

    /**
     * Any extra that is not the ad view is cast to Article, so only Articles and the ad may be
     * stored as extras.
     */
    @Override
    public void onBindExtraViewHolder(NewsViewHolder holder, Object item) {

        // Dont process the adView
        if (holder.itemView instanceof PublisherAdView)
            return;

        final Article article = (Article) item;

        holder.setRefId(article.id);
        // Unlike cursor rows, a top video counts as having a video whenever its video field is
        // non-null, even if it is empty.
        holder.hasVideo = article.video != null;

        if (holder.title != null) {
            holder.title.setText(article.title);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                holder.title.setTransitionName("article_image_"+article);
        }

        if (holder.thumbnail != null) {

            Picasso.with(getContext()).load(MediaHelper.getArticleThumbUrl(getContext(), article.image))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_video)
                    .into(holder.thumbnail);

            // The article id in the transition name keeps it unique across rows.
            if(!mCollapsedViews && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                holder.thumbnail.setTransitionName("article_image_"+article.id);
        }

        if (holder.date != null) {
            holder.date.setText(Utils.humanDate(getContext(), article.date));
        }

        // For articles without a video the icon is hidden, and its transition name is reset so a
        // recycled holder does not keep the previous article's name.
        if(holder.videoIcon !=null ) {
            if(article.video!=null) {
                holder.videoIcon.setVisibility(View.VISIBLE);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    holder.videoIcon.setTransitionName("video_icon_"+article.id);

            } else {
                holder.videoIcon.setVisibility(View.GONE);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    holder.videoIcon.setTransitionName(null);

            }
        }
    }

    /**
     * Clears every extra item and adds the ad again if it has loaded. When fewer than three
     * items are present, the list is stored but not shown.
     */
    public void setTopVideos(List<Article> list) {
        // Clearing first keeps the videos from being added twice when swapCursor calls this again
        // with the same list.
        clearExtraItems();
        mTopVideos = list;
        if (mAdLoaded && getCursor() != null && getCursor().getCount() > AD_START_POS)
            addExtraItem(AD_START_POS, "ad");
        // With fewer than three items the videos are only stored; a later swapCursor with more
        // rows calls back in and adds them.
        if (getItemCount() < TOP5_START_POS)
            return;

        if (mTopVideos == null)
            return;

        for (int i = 0; i < mTopVideos.size(); i++) {
            // Video i goes to position i+3, e.g. the first at 3 and the fifth at 7, right after
            // the ad slot.
            addExtraItem(i + TOP5_START_POS, mTopVideos.get(i));
        }
    }

    @Override
    public ArticleCursor swapCursor(ArticleCursor cursor, boolean notifydataset) {

        // The cursor is handed to super first, so setTopVideos sees the new rows. It wipes the
        // extras, so the ad is re-added afterwards when it is missing.
        ArticleCursor oldCursor = super.swapCursor(cursor, notifydataset);
        // A null cursor leaves the extras untouched and only refreshes the list.
        if (cursor != null) {
            // Add articles (again)
            setTopVideos(mTopVideos);

            if (mAdLoaded) {
                if (cursor.getCount() >= (AD_START_POS) && getExtraItem(AD_START_POS) == null) {
                    addExtraItem(AD_START_POS, "ad");
                }
            }
        }

        // Notifies whatever notifydataset was, because the extras may have changed as well.
        notifyDataSetChanged();
        return oldCursor;
    }

    /**
     * Top videos use their article id as item id; the ad gets 0.
     */
    @Override
    public long getExtraItemId(Object extraItem) {
        return extraItem instanceof Article ? ((Article) extraItem).id : 0;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.holder_header_date, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Cursor rows show a day label from their own date, found by moving the cursor to the adjusted
     * position; the top-video block and the ad get fixed string labels.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        Object item = getExtraItem(position);
        if (item == null) {

            getCursor().moveToPosition(adjustedPosition(position));

            long date = getCursor().getDateVal();

            holder.label.setText(Utils.dayPast(getContext(), date));
        } else if (item instanceof Article)
            holder.label.setText(R.string.article_top_5);
        else
            holder.label.setText(R.string.ad_label);
    }

    @Override
    public long getHeaderId(int position) {

        // Only extra items have a header ID
        Object extra = getExtraItem(position);
        // All top videos share id 0, so they fall under one header, while the ad gets
        // Integer.MAX_VALUE and a header of its own; cursor rows return -1.
        return extra == null ? -1 : extra instanceof Article ? 0 : Integer.MAX_VALUE;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.header_text)
        TextView label;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Not static, so onClick can read the adapter's collapsed flag at the moment of the click.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Nullable
        @Bind(R.id.title)
        TextView title;

        @Nullable
        @Bind(R.id.date)
        TextView date;

        @Nullable
        @Bind(R.id.thumbnail)
        ImageView thumbnail;

        @Nullable
        @Bind(R.id.play_button)
        ImageView videoIcon;

        private boolean hasVideo;

        private long refId;
        private long matchId;

        private final ItemClickListener listener;

        public NewsViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // Every field is optional, so for a view lacking an id the field just stays null.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        public void setRefId(long id) {
            refId = id;
        }

        public void setMatchId(long id) {
            matchId = id;
        }

        /**
         * The view type and collapsed flag are read when the click happens, so after
         * toggleCollapsedViews a visible holder reports clicks in the new mode.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (getItemViewType() == VIEWTYPE_NEWS_MATCH) {
                    listener.onMatchItemClick(matchId);
                } else if (mCollapsedViews) {
                    listener.onItemClick(refId);
                } else {
                    listener.onItemClick(refId, thumbnail, videoIcon, hasVideo);
                }
            }
        }
    }

    /**
     * A full data-set change makes RecyclerView ask getItemViewType again, so rows switch between
     * the small and the normal layouts.
     */
    public void toggleCollapsedViews() {
        mCollapsedViews = !mCollapsedViews;
        notifyDataSetChanged();
    }

    public boolean areViewsCollapsed() {
        return mCollapsedViews;
    }
}
