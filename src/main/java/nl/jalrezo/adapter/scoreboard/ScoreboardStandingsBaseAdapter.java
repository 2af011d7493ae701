/*
 * Base RecyclerView adapter for standings lists. It keeps the context, a column count, a tablet
 * flag and a division top-margin pixel size read from resources, and calculatePosition maps an
 * adapter position into column order on tablets.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import nl.jalrezo.R;

public abstract class ScoreboardStandingsBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected int mColumnCount;

    protected boolean mIsTablet;

    private Context mContext;

    protected int mDivisionTopMargin;

    public ScoreboardStandingsBaseAdapter(Context context, int columnCount) {
        mContext = context;
        mColumnCount = columnCount;
        mIsTablet = context.getResources().getBoolean(R.bool.isTablet);
        mDivisionTopMargin = context.getResources().getDimensionPixelSize(R.dimen.scoreboard_division_top_margin);
    }

    /**
     * On tablets, rowCount is the ceiling of itemCount / 2, and p becomes p / 2 + (p % 2) *
     * rowCount. With 5 items, rowCount is 3, so 0, 1, 2, 3, 4 map to 0, 3, 1, 4, 2. On phones the
     * position is returned unchanged.
     */
    public int calculatePosition(int position) {
        int sortedPosition;
        if (mIsTablet) {
            int startPos = position;
            final int columnCount = 2;
            final int rowCount = (getItemCount() + columnCount - 1) / columnCount;
            position = ((startPos / columnCount) + ((startPos % columnCount) * rowCount));
        }
        sortedPosition = position;
        return sortedPosition;
    }

    public Context getContext() {
        return mContext;
    }
}
