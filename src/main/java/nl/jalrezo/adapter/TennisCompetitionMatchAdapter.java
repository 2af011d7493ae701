/*
 * Lists the tennis matches of a competition, reusing the scoreboard tennis adapter with its own
 * row and date-header layouts. getHeaderId groups the rows and onBindHeaderViewHolder labels them.
 * Both read the shared cursor after moving it to the position asked for, since its position may
 * have been changed by other calls in between.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.jalrezo.R;
import nl.jalrezo.adapter.scoreboard.ScoreboardMatchBaseAdapter;
import nl.jalrezo.adapter.scoreboard.ScoreboardTennisMatchesAdapter;

public class TennisCompetitionMatchAdapter extends ScoreboardTennisMatchesAdapter {

    public TennisCompetitionMatchAdapter(Context context) {
        super(context);
    }

    @Override
    public TennisMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TennisMatchViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.holder_competition_tennis_match, parent, false));
    }

    @Override
    public ScoreboardMatchBaseAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.holder_header_date, viewGroup, false);
        return new ScoreboardMatchBaseAdapter.HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(ScoreboardMatchBaseAdapter.HeaderViewHolder holder, int position) {
        // If the cursor cannot reach the position, the label is left as it was.
        if (getCursor().moveToPosition(position)) {
            // Favourite matches share one label, which matches their shared header id 0.
            if(getCursor().getIsFavouriteVal()) {
                holder.label.setText(R.string.soccer_my_matches);
            }
            else {
                // Without a type value, the label starts at the game type.
                if(getCursor().getTypeVal() != null) {
                    holder.label.setText(getCursor().getTypeVal().toString() + " " +
                            getCursor().getGameTypeVal().toString() + " " +
                            getCursor().getRoundNameVal());
                }
                else {
                    holder.label.setText(getCursor().getGameTypeVal().toString() + " " +
                            getCursor().getRoundNameVal());
                }
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Round ids are shifted up by one so none of them collides with 0, which is kept for
        // favourites and for positions the cursor cannot reach. For example, round 0 gets header 1
        // and round 7 gets header 8.
        return getCursor().moveToPosition(position) && !getCursor().getIsFavouriteVal() ? getCursor().getRoundIdVal()+1 : 0;
    }
}
