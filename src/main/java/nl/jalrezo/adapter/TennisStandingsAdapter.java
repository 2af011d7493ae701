/*
 * Lays out tennis standings as one flat RecyclerView list built from a list of groups, each group
 * contributing its positions in order, with a sticky header per group. getStandingsPosition maps a
 * flat adapter position back to a group's position, and binding, view type choice and header
 * lookup all share it. Unless the adapter is in full-list mode, the eleventh entry of a group is
 * shown as a "show more" row that, when clicked, opens that group's full standings.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.activity.TennisStandingsActivity;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPosition;

public class TennisStandingsAdapter extends RecyclerView.Adapter<TennisStandingsAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<TennisStandingsAdapter.ViewHolder> {

    private Context                   mContext;
    private List<TennisStandingGroup> mGroups;
    /**
     * When true, every position is drawn as a plain row and headers hide their title block; when
     * false, each group's eleventh entry becomes a "show more" row.
     */
    private boolean                   mFullList;

    public TennisStandingsAdapter(Context context) {
        this(context, false);
    }

    public TennisStandingsAdapter(Context context, boolean fullList) {
        mContext = context;
        mFullList = fullList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TennisStandingPosition pos = getStandingsPosition(position);

        if (getItemViewType(pos) == 0) {
            holder.index.setText(String.valueOf(pos.position));
            // Falls back to the raw player database id when the player object is not attached to
            // the position.
            if (pos.player != null) {
                holder.name.setText(pos.player.fullName());
            } else {
                holder.name.setText(String.valueOf(pos.playerDbId));
            }
            holder.points.setText(String.valueOf(pos.points));
        } else {
            // The "show more" row has no views to fill; it keeps the group's
            // id and name so a click can open that group's full standings.
            holder.mGroupId = pos.group._id;
            holder.mGroupName = pos.group.name;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_tennis_standings, viewGroup, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_tennis_standings_more, viewGroup, false));
        }
    }

    /**
     * Walks the groups in order, subtracting each group's size until the remaining offset falls
     * inside one group. For group sizes 3, null and 5, position 4 skips 3 in the first group,
     * ignores the null group, and returns entry 1 of the third group. Returns null when the
     * position lies past the last entry; mGroups must already be set, since it is read without a
     * null check.
     */
    private TennisStandingPosition getStandingsPosition(int position) {
        TennisStandingPosition pos = null;
        int skipped = 0;
        for (int i = 0; i < mGroups.size(); i++) {
            if (mGroups.get(i).positions == null) {
                continue;
            }
            if ((position - skipped) < mGroups.get(i).positions.size()) {
                pos = mGroups.get(i).positions.get((position - skipped));
                break;
            }
            skipped += mGroups.get(i).positions.size();
        }
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        TennisStandingPosition pos = getStandingsPosition(position);
        return getItemViewType(pos);
    }

    private int getItemViewType(TennisStandingPosition pos) {
        // indexOf looks the position up in its own group's list; index 10 is the group's eleventh
        // entry.
        if (pos.group.positions.indexOf(pos) == 10 && !mFullList) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same group return the same id, which makes the sticky header library group
        // them under one header.
        TennisStandingPosition pos = getStandingsPosition(position);
        return pos.group._id;
    }

    @Override
    public ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_tennis_standings_header, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder viewHolder, int position) {
        if (!mFullList) {
            TennisStandingPosition pos = getStandingsPosition(position);
            viewHolder.title.setText(pos.group.name);
            // The header reuses the row holder, so its name view carries the group's upper-cased
            // player column title.
            viewHolder.name.setText(pos.group.playerTitle.toUpperCase());
        } else {
            viewHolder.titleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mGroups != null) {
            for (TennisStandingGroup group : mGroups) {
                if (group.positions != null) {
                    count += group.positions.size();
                }
            }
        }
        return count;
    }

    public void setStandingsGroups(List<TennisStandingGroup> groups) {
        mGroups = groups;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind (R.id.standing_title)
        TextView title;
        @Nullable
        @Bind (R.id.standing_index)
        TextView index;
        @Nullable
        @Bind (R.id.standing_name)
        TextView name;
        @Nullable
        @Bind (R.id.standing_points)
        TextView points;

        @Nullable
        @Bind (R.id.standing_title_container)
        View titleContainer;
        /**
         * -1 means no group; only binding a "show more" row sets it, and the click listener opens
         * standings only after that.
         */
        private long mGroupId = -1;
        public String mGroupName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views missing from the inflated layout are left null.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGroupId != -1) {
                        TennisStandingsActivity.start(mContext, mGroupId, mGroupName);
                    }
                }
            });
        }
    }
}
