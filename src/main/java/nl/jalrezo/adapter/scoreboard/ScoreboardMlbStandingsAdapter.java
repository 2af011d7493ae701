/*
 * Lists MLB standing positions in which each entry is either a division header or a team row with
 * wins, losses and a winning percentage. Each adapter position is passed through the base class's
 * calculatePosition before the list is indexed. The base class also supplies mColumnCount and
 * mDivisionTopMargin. setItems swaps in a new list and redraws every row.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPosition;

public class ScoreboardMlbStandingsAdapter extends ScoreboardStandingsBaseAdapter<ScoreboardMlbStandingsAdapter.StandingViewHolder> {
    public static final int VIEWTYPE_ITEM = 0;
    public static final int VIEWTYPE_HEADER = 1;

    /**
     * Starts empty so the counts work before setItems; getItemCount treats a null list as zero.
     */
    private List<MlbStandingPosition> mItems = new ArrayList<>();

    public ScoreboardMlbStandingsAdapter(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public StandingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the NFL standing layouts, and both bind into StandingViewHolder.
        final View view = LayoutInflater.from(getContext()).inflate(
                viewType == VIEWTYPE_ITEM ? R.layout.holder_scoreboard_nfl_standing :
                R.layout.holder_scoreboard_nfl_standing_header, parent, false);
        return new StandingViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the base view type; otherwise isHeader chooses between the
        // header row and the team row.
        return mItems.get(calculatePosition(position)) != null ?
                mItems.get(calculatePosition(position)).isHeader ?
                        VIEWTYPE_HEADER : VIEWTYPE_ITEM : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public void setItems(List<MlbStandingPosition> items) {
        // The caller's list is kept as it is, not copied.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StandingViewHolder viewHolder, int position) {
        MlbStandingPosition item = mItems.get(calculatePosition(position));

        // A null entry leaves the recycled holder showing its previous content.
        if (item != null) {
            if (getItemViewType(position) == VIEWTYPE_HEADER) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
                // Set on every bind, because holders are recycled. Headers past the first grid row
                // get the division margin: with mColumnCount 2, positions 0 and 1 get 0 and
                // position 2 onward gets mDivisionTopMargin.
                params.topMargin = position >= mColumnCount ? (mDivisionTopMargin) : 0;
                viewHolder.name.setText(item.teamName);
            } else {
                viewHolder.name.setText(item.teamName);
                viewHolder.lost.setText(String.valueOf(item.lost));
                viewHolder.won.setText(String.valueOf(item.won));

                // Winning percentage is won / (won + lost). For example, 60 won and 40 lost gives
                // 0.600. When both are zero, the percentage is taken as 0.
                float val = (item.lost + item.won) == 0 ? 0f : (float)item.won / (item.lost + item.won);
                // Formats to three decimals in the default locale, so the separator can be a
                // comma.
                String points = String.format("%.3f", val);
                // Drops a leading zero, so 0.600 becomes .600 while 1.000 keeps its 1.
                if(points.length() > 0 && points.substring(0, 1).equals("0")) {
                    points = points.replaceFirst("0", "");
                }
                viewHolder.points.setText(points);
            }
        }
    }

    public class StandingViewHolder extends RecyclerView.ViewHolder {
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
}
