/*
 * Shows soccer player rankings read from a SoccerRankingCursor, with one row per cursor row
 * showing rank, team logo, player name and score. All rows use a single layout, and binding reads
 * the values straight from the cursor passed to onBindViewHolder.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccerranking.SoccerRankingCursor;

public class SoccerRankingsAdapter extends CursorRecyclerAdapter<SoccerRankingsAdapter.ViewHolder, SoccerRankingCursor> {

    private ItemClickListener mListener;

    public SoccerRankingsAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, SoccerRankingCursor cursor) {
        // The number is converted to text so that setText never gets a bare int, which it would
        // treat as a string resource id.
        viewHolder.rank.setText(String.valueOf(cursor.getRankVal()));
        // An empty logo string is turned into null because Picasso rejects an empty path, while a
        // null path starts no request and just shows the placeholder crest.
        Picasso.with(getContext())
                .load(cursor.getTeamLogoVal() == null || cursor.getTeamLogoVal().isEmpty() ? null : cursor.getTeamLogoVal())
                .placeholder(R.drawable.icn_placeholder_crest_dark)
                .into(viewHolder.logo);
        viewHolder.playerName.setText(cursor.getPlayerNameVal());
        viewHolder.score.setText(String.valueOf(cursor.getAmountVal()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because RecyclerView adds it to the parent
        // itself.
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.holder_soccer_ranking, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.soccer_ranking_rank)
        TextView rank;
        @Bind(R.id.soccer_ranking_logo)
        ImageView logo;
        @Bind(R.id.soccer_ranking_player_name)
        TextView playerName;
        @Bind(R.id.soccer_ranking_score)
        TextView score;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(long id);
    }
}
