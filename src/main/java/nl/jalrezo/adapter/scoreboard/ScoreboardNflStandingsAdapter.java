/*
 * Shows NFL standings as a grid of team rows and division header rows taken from a list of
 * NflStandingPosition, with a sticky header for each competition. Every lookup first maps the
 * adapter position through calculatePosition. On tablets this reorders each competition block so
 * that a grid filled row by row shows the first half of the block in one column and the second
 * half in the other. Header and team rows share the StandingViewHolder type but inflate different
 * layouts, chosen by the item's isHeader flag. setItems replaces the list and the block size
 * together and refreshes the whole grid.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPosition;
import nl.jalrezo.util.MediaHelper;

/**
 * Implementation of ScoreboardStandingsBaseAdapter for NFL standings.
 */
public class ScoreboardNflStandingsAdapter extends ScoreboardStandingsBaseAdapter<ScoreboardNflStandingsAdapter.StandingViewHolder>
        implements StickyRecyclerHeadersAdapter<ScoreboardMatchBaseAdapter.HeaderViewHolder> {
    public static final int VIEWTYPE_ITEM = 0;
    public static final int VIEWTYPE_HEADER = 1;

    /**
     * Headerview for NFL.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header_text)
        TextView label;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Itemview for NFL.
     */
    public class StandingViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @Bind(R.id.standing_icon)
        ImageView icon;

        @Bind(R.id.standing_name)
        TextView name;

        @Bind(R.id.standing_won)
        TextView won;

        @Bind(R.id.standing_lost)
        TextView lost;

        @Bind(R.id.standing_points)
        TextView points;

        public StandingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Size of one competition block in the list, used by calculatePosition; it is set together
     * with the items.
     */
    private int mItemsPerCompetition = 20;
    private List<NflStandingPosition> mItems = new ArrayList<NflStandingPosition>();

    public ScoreboardNflStandingsAdapter(Context context, int columnCount) {
        super(context, columnCount);
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries fall back to the base adapter's view type instead of reading isHeader.
        return mItems.get(calculatePosition(position)) != null ? mItems.get(calculatePosition(position)).isHeader ? VIEWTYPE_HEADER : VIEWTYPE_ITEM : super.getItemViewType(position);
    }

    @Override
    public StandingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than VIEWTYPE_ITEM gets the header layout, which must also hold the ids
        // that StandingViewHolder binds as required.
        if (viewType == VIEWTYPE_ITEM)
            view = LayoutInflater.from(getContext()).inflate(R.layout.holder_scoreboard_nfl_standing, parent, false);
        else
            view = LayoutInflater.from(getContext()).inflate(R.layout.holder_scoreboard_nfl_standing_header, parent, false);
        return new StandingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StandingViewHolder viewHolder, int position) {
        NflStandingPosition item = mItems.get(calculatePosition(position));

        if (item != null) {
            if (getItemViewType(position) == VIEWTYPE_HEADER) {
                viewHolder.name.setText(item.teamName);

                // Top margin for division headers below the first row
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
                // Only headers from the second grid row on get the division margin; with
                // mColumnCount 2, positions 0 and 1 get 0.
                params.topMargin = position >= mColumnCount ? mDivisionTopMargin : 0;
            } else {
                if (viewHolder.icon != null) {
                    if (item.teamIcon != null && item.teamIcon.length() > 0) {
                        Picasso.with(getContext()).load(MediaHelper.getGenericSquareUrl(getContext(), item.teamIcon)).placeholder(R.drawable.icn_placeholder_crest_dark).into(viewHolder.icon);
                    } else {
                        Picasso.with(getContext()).cancelRequest(viewHolder.icon);
                        viewHolder.icon.setImageResource(R.drawable.icn_placeholder_crest_dark);
                    }
                }

                // Set values
                viewHolder.name.setText(item.teamName);
                viewHolder.lost.setText(String.valueOf(item.lost));
                viewHolder.won.setText(String.valueOf(item.won));

                // Win percentage: 9 won and 3 lost gives 9 / 12 = 0.75. A team with no games gets
                // 0 instead of a division by zero.
                float val = (item.lost + item.won) > 0 ? (float) item.won / (float) (item.lost + item.won) : 0f;
                String points = String.format("%.3f", val);

                // Remove leading zero, e.g. 0.900 -> .900
                if (points.length() > 0 && points.substring(0, 1).equals("0")) {
                    // The check above ensures the first 0 is the leading character, so 0.750
                    // becomes .750, while 1.000 is left as it is.
                    points = points.replaceFirst("0", "");
                }

                viewHolder.points.setText(points);
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same competition share one sticky header; null entries get -1.
        return mItems.get(calculatePosition(position)) != null ? mItems.get(calculatePosition(position)).competitionId : -1;
    }

    @Override
    public ScoreboardMatchBaseAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Create a new view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.holder_scoreboard_match_header, parent, false);
        // Headers reuse the match adapter's HeaderViewHolder and header layout, not the nested
        // HeaderViewHolder.
        return new ScoreboardMatchBaseAdapter.HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(ScoreboardMatchBaseAdapter.HeaderViewHolder holder, int position) {
        // set the header title
        if (mItems.get(calculatePosition(position)) != null) {
            holder.label.setText(mItems.get(calculatePosition(position)).competitionName);
        } else {
            holder.label.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * The list is stored as given, not copied. itemsPerCompetition must be non-zero on tablets,
     * since calculatePosition divides by it.
     */
    public void setItems(List<NflStandingPosition> items, int itemsPerCompetition) {
        mItems = items;
        mItemsPerCompetition = itemsPerCompetition;
        notifyDataSetChanged();
    }

    @Override
    public int calculatePosition(int position) {
        // Example with 20 per block: position 25 is in block 1 at offset 5, and 5 / 2 = 2 plus (5
        // % 2) * 10 gives 12, so it reads item 32. Offsets 0, 1, 2, 3 map to 0, 10, 1, 11. The
        // mapping covers each item once only when the block size is even.
        if (mIsTablet) {
            // On tablets each competition block is laid out in two columns
            int headerNumber = position / mItemsPerCompetition;
            int positionInCurrentBlok = position - (headerNumber * mItemsPerCompetition);
            int halfItemsPerCompetition = mItemsPerCompetition / 2;
            int newPositionInCurrentBlok = (positionInCurrentBlok / 2) + (positionInCurrentBlok % 2) * halfItemsPerCompetition;

            position = newPositionInCurrentBlok + (mItemsPerCompetition * headerNumber);
        }
        return position;
    }
}
