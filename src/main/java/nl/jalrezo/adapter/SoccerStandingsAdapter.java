/*
 * Shows a soccer standings table in a RecyclerView, which can be split into groups under sticky
 * headers. setStandings supplies the rows and says whether groups are in use, and onBindViewHolder
 * fills each row from the same single layout. The sticky-header library asks getHeaderId which
 * header a position belongs to. It then has onBindHeaderViewHolder label that header with the
 * group name found at a position. Both methods use the group only when the multi-group flag is
 * set.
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
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStanding;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.data.type.StandingType;

public class SoccerStandingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<SoccerStandingsAdapter.HeaderViewHolder> {

    private Context mContext;

    private List<SoccerStanding> mStandings;
    private final LayoutInflater mLayoutInflater;
    /**
     * While this is false, every position gets header id 0 and an empty header label.
     */
    private boolean mMultiGroups = false;

    public SoccerStandingsAdapter(Context context){
        mContext = context;
        mLayoutInflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setStandings(List<SoccerStanding> standings, boolean multiGroup){
        mStandings = standings;
        mMultiGroups = multiGroup;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates StandingViewHolder.
        StandingViewHolder holder = (StandingViewHolder) viewHolder;

        SoccerStanding standing = mStandings.get(position);

        holder.position.setText(String.valueOf(standing.position));
        // A missing club clears the team text and shows the placeholder crest, so a recycled row
        // never keeps the previous team's name or logo.
        if (standing.club != null) {
            holder.team.setText(standing.club.name);

            // A null or empty logo is not passed to Picasso; the placeholder is set directly
            // instead.
            if(standing.club.logo != null && standing.club.logo.length() > 0) {
                Picasso.with(mContext)
                        .load(standing.club.logo)
                        .placeholder(R.drawable.icn_placeholder_crest_dark)
                        .into(holder.icon);
            }
            else {
                holder.icon.setImageResource(R.drawable.icn_placeholder_crest_dark);
            }
        } else {
            holder.team.setText("");
            holder.icon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        }
        holder.played.setText(String.valueOf(standing.played));
        holder.points.setText(String.valueOf(standing.points));

        // String format for delta
        int delta = standing.pointsFor - standing.against;
        // Positive values get an explicit plus sign, and zero and negatives keep String.valueOf's
        // form. For example, 30 for and 25 against gives delta 5 and shows "+5", 20 and 25 show
        // "-5", and equal counts show "0".
        String deltaText = delta > 0 ? "+"+delta : String.valueOf(delta);
        holder.delta.setText(deltaText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StandingViewHolder(mLayoutInflater.inflate(R.layout.holder_soccer_standings, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // With no list set the id is 0, though getItemCount is then 0 as well.
        return mStandings == null ? 0 : mStandings.get(position).id;
    }

    @Override
    public int getItemCount() {
        return mStandings == null ? 0 : mStandings.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Only groups of type regular get their own header id. Every other group falls under
        // header 0, so adjacent rows from such groups share one header.
        long headerId = 0;

        if(mMultiGroups && mStandings != null){
            // While mMultiGroups is set, each standing must carry a group, because its type is
            // read without a null check.
            SoccerStandingGroup group = mStandings.get(position).group;

            headerId = group.type == StandingType.regular ? group._id: 0;
        }
       return headerId;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.holder_soccer_standings_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int position) {

        String groupText = "";

        // The label comes from the group at the given position, so it matches the header id chosen
        // for that position.
        if(mMultiGroups && mStandings != null)
            groupText = mStandings.get(position).group.name;

        headerViewHolder.label.setText(groupText);
    }

    static class StandingViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.standing_index)
        TextView position;
        @Bind(R.id.standing_icon)
        ImageView icon;
        @Bind(R.id.standing_team)
        TextView team;
        @Bind(R.id.standing_played)
        TextView played;
        @Bind(R.id.standing_points)
        TextView points;
        @Bind(R.id.standing_delta)
        TextView delta;

        StandingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.soccer_standing_header_title)
        TextView label;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
