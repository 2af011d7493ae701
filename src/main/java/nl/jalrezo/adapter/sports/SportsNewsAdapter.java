/*
 * Feeds a RecyclerView of sports articles from an ArticleCursor, choosing a row layout per article
 * and inserting one ad row as an extra item. getItemViewType moves the shared cursor to the row
 * and picks a type from the collapsed flag, the mode-dependent featured column, the match id and
 * the article type. onCreateViewHolder maps that type to a layout, and onBindViewHolder fills
 * whichever views the layout has. The ad is placed at AD_POSITION when it finishes loading, or on
 * the next swapCursor after that. In collapsed mode the adapter also supplies day-based sticky
 * header ids and labels.
 */
package nl.jalrezo.adapter.sports;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Date;
import java.util.TimeZone;

import nl.jalrezo.R;
import nl.jalrezo.adapter.CursorExtraRecyclerAdapter;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.type.ArticleType;
import nl.jalrezo.util.AdProvider;
import nl.jalrezo.util.Debug;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.ViewManager;

/**
 * Adapter for the sports page, displaying news items including their featured types.
 */
public class SportsNewsAdapter extends CursorExtraRecyclerAdapter<SportsNewsAdapter.SportNewsViewHolder, ArticleCursor> implements StickyRecyclerHeadersAdapter<SportsNewsAdapter.HeaderViewHolder> {

    /**
     * The mode decides which cursor column isFeatured reads, and the video category mode never
     * marks a row as featured.
     */
    public static final int MODE_SPORT = 0;
    public static final int MODE_COMPETITION = 1;
    public static final int MODE_VIDEO_CATEGORY = 2;

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder. The two SMALL types occur
     * only in collapsed mode.
     */
    static final int VIEWTYPE_NEWS = 0;
    static final int VIEWTYPE_VIDEO = 1;
    static final int VIEWTYPE_NEWS_MATCH = 2;
    static final int VIEWTYPE_FEATURED_TOP = 3;
    static final int VIEWTYPE_FEATURED = 4;
    static final int VIEWTYPE_AD = 5;
    static final int VIEWTYPE_SMALL_NORMAL = 6;
    static final int VIEWTYPE_SMALL_FEATURED = 7;

    /**
     * Extra-item position at which the ad row is inserted.
     */
    public static final int AD_POSITION = 5;

    /**
     * Local time zone offset in seconds, taken once at construction from the offset in effect at
     * that moment. For example, an offset of 3 600 000 ms is stored as 3600.
     */
    private final int mZoneOffset;
    /**
     * Seconds in one day (86 400), used to round timestamps down to a day boundary.
     */
    private static final int CUT_DAYS = 24 * 3600;
    private final boolean mTabletLayout;
    /**
     * Set once the ad has loaded; swapCursor only inserts the ad row while this is true.
     */
    private boolean mAdLoaded = false;
    /**
     * A single ad view, shared by every ad holder that onCreateViewHolder creates.
     */
    private View mAdView;
    private boolean mCollapsedViews = false;

    private final int mMode;
    private final Context mContext;
    final LayoutInflater mLayoutInflater;

    /**
     * Package-visible so the holder classes, including the tablet header holder, can report clicks
     * through it.
     */
    ItemClickListener mListener;

    public interface ItemClickListener {
        void onItemClick(long id, boolean showDetails);
    }

    /**
     * Create a new SportsNewsAdapter.
     *
     * Mode options are: MODE_SPORT (default), MODE_COMPETITION and MODE_VIDEO_CATEGORY.
     *
     * @param context the context that will be used to resolve strings in the holder
     * @param mode the mode that corresponds to the type of data that will show up in the
     *             list
     */
    public SportsNewsAdapter(Context context, int mode, boolean collapsedViews) {
        super(context);
        mContext = context;
        mMode = mode;
        mLayoutInflater = LayoutInflater.from(mContext);
        // setupAd runs before the remaining fields are assigned. Its listener only touches
        // mAdLoaded and the cursor later, once the ad loads.
        setupAd();
        mCollapsedViews = collapsedViews;
        mZoneOffset = TimeZone.getDefault().getOffset((new Date()).getTime()) / 1000;
        mTabletLayout = ViewManager.isTablet(context);
    }

    public SportsNewsAdapter(Context context) {
        this(context, false);
    }

    public SportsNewsAdapter(Context context, boolean collapsedViews) {
        this(context, MODE_SPORT, collapsedViews);
    }

    public SportsNewsAdapter(Context context, int mode) {
        this(context, mode, false);
    }

    private void setupAd() {
        mAdView = AdProvider.getWrappedAdView(getContext(), null, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdLoaded = true;

                // The time we add the ad add a bit uncertain, since it can be loaded at various
                // stages before view is created. So we check if we can add.
                if (getCursor() != null && getCursor().getCount() > AD_POSITION) {
                    // Adds the ad only if the current cursor already has more than AD_POSITION
                    // rows. Otherwise the mAdLoaded flag lets the next swapCursor add it.
                    addExtraItem(AD_POSITION, "ad");
                }
            }
        });
    }

    public void registerListener(ItemClickListener l) {
        mListener = l;
    }

    /**
     * Clears the listener only if it is the one currently registered, so an older caller cannot
     * remove a newer listener.
     */
    public void unregisterListener(ItemClickListener l) {
        if (mListener == l) {
            mListener = null;
        }
    }

    /**
     * Change between collapsed and detailed views.
     */
    public void toggleCollapsedViews() {
        mCollapsedViews = !mCollapsedViews;

        // force the list to update since adapter data doesn't change
        notifyDataSetChanged();
    }

    /**
     * Check if collapsed views are enabled.

     * @return true if view is collapsed, false otherwise
     */
    public boolean areViewsCollapsed() {
        return mCollapsedViews;
    }

    /**
     * Bind the data to the views in the child item view and perform additional actions for
     * certain behaviors.
     *
     * We use this to bind to all new items although we handle the featured items somewhat
     * differently by letting the layout define the actual size of the elements.
     */
    @Override
    public void onBindViewHolder(SportNewsViewHolder viewHolder, ArticleCursor data) {

        if (data != null) {
            // refId and matchId are stored on the holder so a click can report the id without
            // reading the cursor again.
            viewHolder.refId = data.getIdVal();
            viewHolder.matchId = data.getMatchIdVal();

            if (viewHolder.title != null) {
                viewHolder.title.setText(data.getTitleVal());
            }

            // simpler and faster branch
            if (mCollapsedViews) {
                // Collapsed rows show a fixed icon chosen from the video column instead of loading
                // an image. The date and play button are left untouched.
                if (viewHolder.thumbnail != null) {
                    // set the stand-in icon
                    if (!TextUtils.isEmpty(data.getString(data.getColumnIndex("video")))) {
                        viewHolder.thumbnail.setImageResource(R.drawable.icn_video_play_small);
                    } else {
                        viewHolder.thumbnail.setImageResource(R.drawable.icn_news);
                    }
                }
            } else {
                Picasso picasso = Picasso.with(mContext);

                if (viewHolder.thumbnail != null) {
                    String path;

                    // Featured rows use the featured thumbnail URL, and top featured rows on
                    // tablets use the large tablet image. All other rows use the normal article
                    // image.
                    if (viewHolder.viewType == VIEWTYPE_FEATURED) {
                        path = MediaHelper.getArticleThumbFeaturedUrl(mContext, data.getImageVal());
                    } else if (viewHolder.viewType == VIEWTYPE_FEATURED_TOP && ViewManager.isTablet(getContext())) {
                        path = MediaHelper.getTabletSportNewsLarge(getContext(), data.getImageVal());
                    } else {
                        path = MediaHelper.getArticleImageUrl(mContext, data.getImageVal());
                    }

                    // Handles resizing of the ImageView and images
                    picasso.load(path).
                            fit().
                            centerCrop().
                            placeholder(R.drawable.placeholder_fox).
                            config(Bitmap.Config.RGB_565). // Use a smaller bitmap config to conserve memory
                            into(viewHolder.thumbnail);
                }

                if (viewHolder.date != null) {
                    viewHolder.date.setText(Utils.humanDate(getContext(), data.getDateVal()));
                }

                if (viewHolder.playButton != null) {
                    // An empty or null video column clears the play button image, so a recycled
                    // holder does not keep a video icon from a previous article.
                    if (!TextUtils.isEmpty(data.getString(data.getColumnIndex("video")))) {
                        viewHolder.playButton.setImageResource(R.drawable.icn_video_play_big);
                    } else {
                        viewHolder.playButton.setImageDrawable(null);
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        int type;

        // Extra items, here only the ad, take priority. Otherwise the cursor is moved to the row,
        // so isFeatured and the getters below read that article.
        if (getExtraItem(position) != null) {
            type = VIEWTYPE_AD;
        } else {
            position = adjustedPosition(position);
            getCursor().moveToPosition(position);
            final boolean isFeatured = isFeatured();

            if (mCollapsedViews) {
                type = isFeatured ? VIEWTYPE_SMALL_FEATURED : VIEWTYPE_SMALL_NORMAL;
            } else if (isFeatured) {
                // Only cursor row 0 becomes FEATURED_TOP: featured rows 0 and 3 give FEATURED_TOP
                // and then FEATURED. On phones, an article with a match id above zero gets the
                // match layout, while tablets skip this check.
                type = position == 0 ? VIEWTYPE_FEATURED_TOP : VIEWTYPE_FEATURED;
            } else if (!mTabletLayout && getCursor().getMatchIdVal() > 0) {
                type = VIEWTYPE_NEWS_MATCH; // NEWS or VIDEO associated with a match
            } else {
                ArticleType articleType = getCursor().getArticleTypeVal();
                type = articleType == ArticleType.video ? VIEWTYPE_VIDEO : VIEWTYPE_NEWS; // normal news or video
            }
        }

        return type;
    }

    @Override
    public long getExtraItemId(Object extraItem) {
        // Every extra item shares id 0.
        return 0;
    }

    @Override
    public void onBindExtraViewHolder(SportNewsViewHolder viewHolder, Object extraItem) {

    }

    boolean isFeatured() {
        // Reads the featured flag from the current cursor row: competition_featured in competition
        // mode and is_sport_news_featured in sport mode. Callers must position the cursor first.
        return mMode == MODE_VIDEO_CATEGORY ? false :
                (mMode == MODE_COMPETITION ?
                        getCursor().getBooleanOrNull("competition_featured") :
                        getCursor().getBooleanOrNull("is_sport_news_featured")).booleanValue();
    }

    @Override
    public ArticleCursor swapCursor(ArticleCursor newCursor, boolean closeOld) {

        if (newCursor != null) {
            // Extra items are rebuilt for each new cursor. Old ones are dropped, and the ad is
            // added again at AD_POSITION when it has loaded and the cursor has at least
            // AD_POSITION rows. A null cursor leaves the extra items unchanged.
            clearExtraItems();

            if (mAdLoaded && newCursor.getCount() >= AD_POSITION) {
                addExtraItem(AD_POSITION, "ad");
            }
        }

        return super.swapCursor(newCursor, closeOld);
    }

    @Override
    public SportNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;

        switch (viewType) {
            case VIEWTYPE_NEWS:
            case VIEWTYPE_VIDEO:
                Debug.print("Video type");
                layoutId = R.layout.holder_news;
                break;
            case VIEWTYPE_NEWS_MATCH:
                layoutId = R.layout.holder_news_match;
                break;
            case VIEWTYPE_FEATURED:
                layoutId = R.layout.holder_news_featured;
                break;
            case VIEWTYPE_FEATURED_TOP:
                layoutId = R.layout.holder_news_featured_top;
                break;
            case VIEWTYPE_AD:
                // The shared ad view gets RecyclerView layout params before it is wrapped; no
                // layout is inflated for ad rows.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                mAdView.setLayoutParams(params);
                return new SportNewsViewHolder(mAdView, viewType);
            case VIEWTYPE_SMALL_FEATURED:
                layoutId = R.layout.holder_news_small_dark;
                break;
            case VIEWTYPE_SMALL_NORMAL:
                layoutId = R.layout.holder_news_small;
                break;
            default:
                // Unknown types get layout 0, which produces an empty View below.
                layoutId = 0;
                break;
        }

        // Create a stub if not found
        return layoutId == 0 ? new SportNewsViewHolder(new View(mContext), viewType) : new SportNewsViewHolder(mLayoutInflater.inflate(layoutId, parent, false), viewType);
    }

    @Override
    public long getHeaderId(int position) {

        // only used for stickyHeaders to show dates
        long dateVal = -1;

        // Headers only group rows in collapsed mode; otherwise every position gets -1. Ad rows,
        // featured rows and a missing or empty cursor also get -1.
        if (mCollapsedViews) {
            Object extraItem = getExtraItem(position);

            if (extraItem == null && getCursor() != null && getCursor().getCount() != 0) {
                position = adjustedPosition(position);
                getCursor().moveToPosition(position);

                if (!isFeatured()) { // featured won't get dates
                    long time = getCursor().getDateVal() + mZoneOffset;
                    // Rounds the local time down to the start of its day. With an offset of 3600
                    // and a date of 90 000, time is 93 600 and dateVal is 93 600 - 7 200 = 86 400.
                    // Rows with the same value share one sticky header.
                    dateVal = time - (time % CUT_DAYS);
                }
            }
        }

        return dateVal;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.holder_header_date, viewGroup, false);

        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int position) {
        // Ad rows get no label. Other rows are labelled with Utils.dayPast of their date.
        Object extraItem = getExtraItem(position);

        if (extraItem == null) {
            position = adjustedPosition(position);
            getCursor().moveToPosition(position);

            headerViewHolder.label.setText(Utils.dayPast(getContext(), getCursor().getDateVal()));
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.header_text);
        }
    }

    /**
     * Holder for every row type, the ad included. All four bound views are optional and stay null
     * when the layout lacks them.
     */
    class SportNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
        ImageView playButton;

        /**
         * Set by onBindViewHolder from the cursor row and reported on click.
         */
        long refId;
        long matchId;
        int viewType;

        SportNewsViewHolder(View itemView, int viewType) {
            super(itemView);
            // inject all the views into a variable
            ButterKnife.bind(this, itemView);

            // The whole row is clickable. The tablet header holder removes this listener and
            // attaches its own to each child view.
            itemView.setOnClickListener(this);
            this.viewType = viewType;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the stored refId with showDetails set to true.
                mListener.onItemClick(refId, true);
            }
        }
    }
}
