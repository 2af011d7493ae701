/*
 * Shows search results from a cursor as a list with sticky date headers. swapCursor builds
 * mSearchables with one entry per cursor row: a loaded Article for article rows and null for
 * channel and match rows. View types, binding and header ids index into that list by adapter
 * position. Only article rows get a real layout; other rows, and articles hidden by the filters,
 * get an empty placeholder. Header ids sort article dates into today, yesterday, last week, this
 * month, this year or a plain year, using reference calendars fixed at construction.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import nl.jalrezo.R;
import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.searchresult.SearchResult;
import nl.jalrezo.data.db.model.searchresult.SearchResultCursor;
import nl.jalrezo.listener.SearchResultItemClickListener;
import nl.jalrezo.util.Utils;

public class SearchResultsRecyclerAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder, Cursor>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Cursor mCursor;

    //Header types
    public static final int HEADER_TODAY = 1;
    /**
     * Header ids 1–5 name the recent buckets. Older articles use their calendar year number as the
     * id instead.
     */
    public static final int HEADER_YESTERDAY = 2;
    public static final int HEADER_LAST_WEEK = 3;
    public static final int HEADER_LAST_MONTH = 4;
    public static final int HEADER_LAST_YEAR = 5;

    /**
     * Filled once in the constructor, so buckets are relative to when the adapter was created.
     */
    private Calendar mNow;
    private Calendar mYesterday;
    private Calendar mLastWeek;
    private Calendar mLastMonth;
    private Calendar mLastYear;

    //View type constants
    public static final int VIEW_TYPE_VIDEO = 1;
    /**
     * Video and news rows share the news holder. EMPTY marks a filtered-out article; channel and
     * match rows also get only a placeholder.
     */
    public static final int VIEW_TYPE_NEWS = 2;
    public static final int VIEW_TYPE_MATCH = 4;
    public static final int VIEW_TYPE_CHANNEL = 8;
    public static final int VIEW_TYPE_EMPTY = 9;

    private SearchResultItemClickListener mListener;

    //Filter state
    private boolean mNewsEnabled = true;
    /**
     * Changed through changeFilters and read in getItemViewType.
     */
    private boolean mVideosEnabled = true;

    /**
     * Index matches the cursor row position.
     */
    ArrayList<Searchable> mSearchables = new ArrayList<Searchable>();

    public SearchResultsRecyclerAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);

        mNow = Calendar.getInstance();

        mYesterday = Calendar.getInstance();
        // Exactly one day before construction time.
        mYesterday.add(Calendar.DAY_OF_YEAR, -1);

        mLastWeek = Calendar.getInstance();
        // Seven days before construction time, same time of day.
        mLastWeek.add(Calendar.DAY_OF_YEAR, -7);

        mLastMonth = Calendar.getInstance();
        // First day of the current month at 00:00; seconds and milliseconds keep their values from
        // getInstance.
        mLastMonth.set(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH), 1, 0, 0);

        mLastYear = Calendar.getInstance();
        // The start of the current year.
        mLastYear.set(mNow.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        if (viewHolder == null) {
            return;
        }

        // Placeholder holders need no binding.
        if (viewHolder instanceof NewsViewHolder) {
            onBindNewsHolder((NewsViewHolder) viewHolder, cursor);
        }
    }

    private void onBindNewsHolder(final NewsViewHolder vh, final Cursor c) {
        // The result comes from the cursor's current row, and the article comes from mSearchables
        // at the holder's adapter position, so both indexes must agree.
        final SearchResult result = new SearchResultCursor(c).get();
        final Article a = (Article) mSearchables.get(vh.getAdapterPosition());
        vh.title.setText(a.title);
        vh.icon.setImageResource(a.video != null ? R.drawable.icn_video_play_small : R.drawable.icn_news);

        // The listener is checked at bind time. Rows bound before setItemClickListener get no
        // click handler until they are bound again. The click reports VIEW_TYPE_NEWS for both news
        // and video articles, with the position at click time.
        if (mListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   mListener.onSearchResultClicked(VIEW_TYPE_NEWS, a, result.externalId, vh.getAdapterPosition());
                                               }
                                           }
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other type, including 0 for unknown results, falls through to the placeholder.
        if (viewType == VIEW_TYPE_NEWS || viewType == VIEW_TYPE_VIDEO) {
            return new NewsViewHolder(mInflater.inflate(R.layout.holder_search_result_news, parent, false));
        }

        /*
         * All other view types only get an empty placeholder view.
         */
        return new EmptyViewHolder(new View(getContext()));
    }

    @Override
    public int getItemViewType(int position) {
        // Moves the shared cursor. For article rows, the matching mSearchables entry is cast to
        // Article.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        SearchResult result = new SearchResultCursor(cursor).get();

        switch (result.type) {
            case article:
                Article a = (Article) mSearchables.get(position);
                if (a.video != null) {
                    // Example: a video article while videos are disabled returns EMPTY, so it gets
                    // a placeholder and header id 0.
                    return mVideosEnabled ? VIEW_TYPE_VIDEO : VIEW_TYPE_EMPTY;
                }
                return mNewsEnabled ? VIEW_TYPE_NEWS : VIEW_TYPE_EMPTY;

            case channel:
                return VIEW_TYPE_CHANNEL;

            case soccermatch:
            case tennismatch:
            case mlbmatch:
            case nflmatch:
                return VIEW_TYPE_MATCH;
            default:
                return 0;
        }

    }

    @Override
    public long getHeaderId(int position) {
        // Non-article rows, an empty list and filtered-out articles get id 0, which
        // onBindHeaderViewHolder turns into a hidden header.
        if (mSearchables == null || mSearchables.size() <= 0
                || !(mSearchables.get(position) instanceof Article)
                || getItemViewType(position) == VIEW_TYPE_EMPTY) {
            return 0;
        }
        Article a = (Article) mSearchables.get(position);
        // Checks run in order and the first match wins. With today the 20th, an article from 3
        // days ago passes the last-week check. One from 10 days ago fails it but falls after the
        // first of the month, so it gets HEADER_LAST_MONTH. Anything before the start of the year
        // returns its year.
        Calendar c = Utils.getCalendarWithTimestamp(a.date);

        //Today
        if (mNow.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR) &&
                mNow.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            return HEADER_TODAY;
        }
        //Yesterday
        if (mYesterday.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR) &&
                mYesterday.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            return HEADER_YESTERDAY;
        }
        //Last Week
        if (c.after(mLastWeek)) {
            return HEADER_LAST_WEEK;
        }
        //Last Month
        if (c.after(mLastMonth)) {
            return HEADER_LAST_MONTH;
        }
        //Last Year
        if (c.after(mLastYear)) {
            return HEADER_LAST_YEAR;
        }
        //Older: the year itself
        return c.get(Calendar.YEAR);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mInflater.inflate(R.layout.holder_header_date, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        // Recomputes the header id for the position and narrows it to int.
        int headerType = (int) getHeaderId(position);

        if (headerType == HEADER_TODAY) {
            vh.date.setText(R.string.header_today);
        } else if (headerType == HEADER_YESTERDAY) {
            vh.date.setText(R.string.header_yesterday);
        } else if (headerType == HEADER_LAST_WEEK) {
            vh.date.setText(R.string.header_last_week);
        } else if (headerType == HEADER_LAST_MONTH) {
            vh.date.setText(R.string.header_last_month);
        } else if (headerType == HEADER_LAST_YEAR) {
            vh.date.setText(R.string.header_last_year);
        } else if (headerType > 0) {
            // Ids above the bucket constants are years and are shown as plain numbers.
            vh.date.setText("" + headerType);
        } else {
            // Id 0 means no header is wanted, so the header view is hidden.
            vh.itemView.setVisibility(View.GONE);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header_text)
        TextView date;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.icon)
        ImageView icon;

        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The filters change view types and header ids, so every row must be rebuilt.
     */
    public void changeFilters(boolean newsEnabled, boolean videosEnabled) {
        mNewsEnabled = newsEnabled;
        mVideosEnabled = videosEnabled;

        //onBindViewHolder wont be called when filters are changed without this notify
        notifyDataSetChanged();
    }

    /**
     * Needed to be able to compose and keep track of the Searchables ArrayList.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Fills mSearchables before the base class takes the cursor. Iteration starts from the
        // cursor's current position, which for a fresh cursor is before the first row, and leaves
        // the cursor after its last row.
        mCursor = newCursor;
        mSearchables.clear();
        Cursor cursor = newCursor;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SearchResult result = new SearchResultCursor(cursor).get();
                switch (result.type) {
                    case article:
                        // Each article row triggers a content resolver lookup here, one per row.
                        mSearchables.add(Article.getById(getContext().getContentResolver(), result.externalId));
                        break;

                    case channel:
                        // Rows without an Article still add an entry so indexes stay aligned with
                        // cursor rows.
                        mSearchables.add(null);
                        break;

                    case soccermatch:
                    case tennismatch:
                    case mlbmatch:
                    case nflmatch:
                        mSearchables.add(null);
                        break;
                }
            }

        }

        return super.swapCursor(newCursor);
    }

    public SearchResultItemClickListener getItemClickListener() {
        return mListener;
    }

    public void setItemClickListener(SearchResultItemClickListener mListener) {
        this.mListener = mListener;
    }
}
