/*
 * Lists recent search queries from a cursor, one text row per record. Each bind reads the row's
 * RecentSearch through RecentSearchCursor, shows its query and passes that record to the
 * registered click listener when the row is tapped.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.recentsearch.RecentSearch;
import nl.jalrezo.data.db.model.recentsearch.RecentSearchCursor;
import nl.jalrezo.listener.RecentItemClickListener;

public class RecentSearchAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder, Cursor> {
    private Context mContext;
    private LayoutInflater mInflater;
    private RecentItemClickListener mRecentItemClickListener;

    public RecentSearchAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // The record is read at bind time and captured by the click handler, so a tap reports the
        // query shown in that row.
        final RecentSearch item = new RecentSearchCursor(cursor).get();
        SearchViewHolder searchViewHolder = (SearchViewHolder) viewHolder;

        searchViewHolder.query.setText(item.query);
        // Each bind sets a fresh click listener, because recycled holders would otherwise keep one
        // that reports an older record.
        searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // gets clicks, and taps with none set are ignored.
                if (mRecentItemClickListener != null) {
                    mRecentItemClickListener.onItemClicked(item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(mInflater.inflate(R.layout.holder_recent_search, parent, false));
    }

    public void setRecentItemClickListener(RecentItemClickListener recentItemClickListener) {
        mRecentItemClickListener = recentItemClickListener;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.query)
        TextView query;

        public SearchViewHolder(View itemView) {
            super(itemView);
            // Fills query through the generated ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
