/*
 * Shows competitions as expandable groups whose children are club rows with a push checkbox, a
 * loading row or a no-data row. setCompetitions builds groups with no child list. When a
 * competition-opened callback is registered, expanding a childless group inserts a loading row and
 * asks the callback for teams. setTeams later swaps that row for club rows, or for a no-data row.
 * Checking a club adds its id to a pending list, shows the row's progress view and reports the
 * change to the push listener; setTeams clears the id again when it delivers that team. Each
 * listener is a single slot that is cleared only by unregistering the same instance.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.jalrezo.listener.PushCompetitionOpenedListener;
import nl.jalrezo.listener.PushItemClickListener;
import nl.jalrezo.view.CheckableLinearLayout;

/**
 * Adapter for store push clubs items.
 */
public class PushClubsAdapter extends AbstractExpandableItemAdapter<PushClubsAdapter.ChannelGroupHeaderHolder,
        PushClubsAdapter.PushItemHolder> {

    private final Context mContext;
    private LayoutInflater mInflater;

    /**
     * One group-type TeamComponent per competition, in the order given to setCompetitions; each
     * starts with a null child list.
     */
    private List<TeamComponent> mPushItems = new ArrayList<>();
    /**
     * Club ids whose toggle was sent to the listener and not yet cleared by setTeams; while an id
     * is here its row shows the progress view and further check changes for it are ignored.
     */
    private List<Long> mUpdatingItems = new ArrayList<>();
    private PushCompetitionOpenedListener mCallback;

    private PushItemClickListener mPushItemClickListener;

    public PushClubsAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stable ids come from getGroupId (competition id) and getChildId (team id).
        setHasStableIds(true);
    }

    /**
     * Registering replaces any earlier toggle listener, since only one is kept.
     */
    public void registerPushToggleListener(PushItemClickListener pushItemClickListener) {
        mPushItemClickListener = pushItemClickListener;
    }

    /**
     * The slot is cleared only if the given listener is the one held, so a late unregister cannot
     * drop a newer listener; the callback pair below works the same way.
     */
    public void unregisterPushToggleListener(PushItemClickListener pushItemClickListener) {
        if (mPushItemClickListener == pushItemClickListener) {
            mPushItemClickListener = null;
        }
    }

    public void registerCompetitionOpenedCallback(PushCompetitionOpenedListener callback) {
        mCallback = callback;
    }

    public void unregisterCompetitionOpenedCallback(PushCompetitionOpenedListener callback) {
        if (mCallback == callback) {
            mCallback = null;
        }
    }

    /**
     * Replaces every group, and each new group has no children, so expanding it asks the callback
     * for teams again. Null or empty input leaves no groups but still notifies the view.
     */
    public synchronized void setCompetitions(List<SoccerCompetition> data) {
        mPushItems.clear();

        if (data == null || data.size() <= 0) {
            notifyDataSetChanged();
            return;
        }

        for (SoccerCompetition competition : data) {
            mPushItems.add(new TeamComponent(TeamComponent.TYPE_GROUP, competition));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mPushItems.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A group whose child list is still null, because it was never expanded or filled, reports
        // zero children.
        return mPushItems.get(groupPosition).getTeams() != null ? mPushItems.get(groupPosition).getTeams().size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // This method need to return unique value within the group
        return mPushItems == null ? 0 : mPushItems.get(groupPosition).groupId;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need to return unique value within the group
        return ((TeamComponent) mPushItems.get(groupPosition).getTeams().get(childPosition)).team == null ? 0 : ((TeamComponent)mPushItems.get(groupPosition).getTeams().get(childPosition)).team.id;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return TeamComponent.TYPE_GROUP;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // The child's own type (1 club, 2 loading, 3 no-data) picks the layout in
        // onCreateChildViewHolder.
        return ((TeamComponent) mPushItems.get(groupPosition).getTeams().get(childPosition)).viewType;
    }

    @Override
    public PushClubsAdapter.ChannelGroupHeaderHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new ChannelGroupHeaderHolder(mInflater.inflate(R.layout.view_push_group_header, parent, false));
    }

    @Override
    public PushClubsAdapter.PushItemHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Any type other than club or loading, in practice the no-data row, gets the empty layout.
        if (viewType == TeamComponent.TYPE_ITEM) {
            return new PushItemHolder(mInflater.inflate(R.layout.view_push_club_row, parent, false));
        } else if (viewType == TeamComponent.TYPE_LOADING) {
            return new PushItemHolder(mInflater.inflate(R.layout.view_push_loading, parent, false));
        } else {
            return new PushItemHolder(mInflater.inflate(R.layout.view_push_empty, parent, false));
        }
    }

    @Override
    public void onBindGroupViewHolder(ChannelGroupHeaderHolder holder, int groupPosition, int viewType) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The first group gets a 2dp top margin and every later one 12dp, which spaces the groups
        // apart.
        params.topMargin = Utils.convertDpToPixel(mContext, groupPosition == 0 ? 2.0F : 12.0F);
        holder.itemView.setClickable(true);
        holder.headerTitle.setText(mPushItems.get(groupPosition).groupName);

        final int expandState = holder.getExpandStateFlags();

        // Highest bit: state updated; bit 4: group expanded
        if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_UPDATED) != 0) {
            int imgRes;

            if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                imgRes = R.drawable.icn_caret_up_blue;
            } else {
                imgRes = R.drawable.icn_caret_down_blue;
            }
            // The caret is only reset when the manager flags the expand state as updated;
            // otherwise the holder keeps the icon it already shows.
            holder.headerIndicator.setImageResource(imgRes);
        }
    }

    @Override
    public void onBindChildViewHolder(PushItemHolder holder, int groupPosition, int childPosition, int viewType) {
        // Loading and no-data rows use fixed layouts and need no binding.
        if (viewType == TeamComponent.TYPE_ITEM) {
            SoccerTeam team = mPushItems.get(groupPosition).getTeams().get(childPosition).team;

            holder.name.setText(team.name);
            // The dark crest placeholder shows while the logo loads and stays if loading fails.
            Picasso.with(mContext)
                    .load(team.logo)
                    .placeholder(R.drawable.icn_placeholder_crest_dark)
                    .error(R.drawable.icn_placeholder_crest_dark)
                    .into(holder.image);

            // The ids are kept on the holder so onCheckedChanged can report which club was toggled
            // and applyState can check the pending list.
            holder.clubId = team.id;
            holder.competitionId = team.competitionId;

            applyState(holder, team.pushEnabled);
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(ChannelGroupHeaderHolder channelItemHolder, int groupPosition, int x, int y, boolean expand) {
        // Every group header may expand or collapse wherever it is touched.
        return true;
    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
        super.onHookGroupExpand(groupPosition, fromUser);

        if (mCallback != null) {
            long competitionId = mPushItems.get(groupPosition).groupId;
            long seasonId = mPushItems.get(groupPosition).seasonId;

            List<TeamComponent> items = mPushItems.get(groupPosition).getTeams();
            // Teams are requested only while the group has no children. A loading row is shown
            // until setTeams answers, and expanding an already filled or no-data group requests
            // nothing.
            if (items == null || items.size() == 0) {
                items = new ArrayList<>();
                items.add(new TeamComponent(TeamComponent.TYPE_LOADING));
                mPushItems.get(groupPosition).setTeams(items);
                notifyDataSetChanged();

                mCallback.onCompetitionOpened(competitionId, seasonId);
            }
        }

        // Returning true lets the expansion proceed.
        return true;
    }

    private void applyState(PushItemHolder channelItemHolder, boolean enabled) {
        // Enabled clubs get dark text on the blue background, disabled ones light text on the
        // top-item background.
        @ColorInt int textColor = mContext.getResources().getColor(enabled ? R.color.dark_text_primary : R.color.light_text_primary);
        channelItemHolder.name.setTextColor(textColor);

        int bgRes = enabled ? nl.jalrezo.R.drawable.bg_item_blue : nl.jalrezo.R.drawable.bg_item_top;
        channelItemHolder.itemView.setBackgroundResource(bgRes);

        // While a toggle is pending, the checkbox is hidden and left unchanged and the progress
        // view is shown; otherwise setStateChecked syncs the checkbox quietly and the progress
        // view is hidden.
        if (mUpdatingItems.contains(channelItemHolder.clubId)) {
            channelItemHolder.state.setVisibility(View.GONE);
            channelItemHolder.toggleIndicator.setVisibility(View.VISIBLE);
        } else {
            channelItemHolder.setStateChecked(enabled);
            channelItemHolder.state.setVisibility(View.VISIBLE);
            channelItemHolder.toggleIndicator.setVisibility(View.GONE);
        }

    }

    /**
     * Updates every group whose competition id matches and ignores ids that have no group. Null or
     * empty teams leave that group with a single no-data row; otherwise each team becomes a club
     * row.
     */
    public synchronized void setTeams(long competitionId, List<SoccerTeam> teams) {
        if (teams == null || teams.size() == 0) {
            for (TeamComponent mPushItem : mPushItems) {
                if (mPushItem.groupId == competitionId) {
                    List<TeamComponent> items = new ArrayList<>();
                    items.add(new TeamComponent(TeamComponent.TYPE_NO_DATA));
                    mPushItem.setTeams(items);
                }
            }

            notifyDataSetChanged();
            return;
        }

        for (TeamComponent mPushItem : mPushItems) {
            if (mPushItem.groupId == competitionId) {
                List<TeamComponent> items = new ArrayList<>();
                for (SoccerTeam team : teams) {
                    items.add(new TeamComponent(TeamComponent.TYPE_ITEM, team));
                }

                mPushItem.setTeams(items);
            }
        }

        // Clearing each delivered team from the pending list ends its progress state, so the next
        // bind shows the checkbox with that team's pushEnabled value; Long.valueOf makes remove
        // act by value through remove(Object), not by index.
        for (SoccerTeam team : teams) {
            if (mUpdatingItems.contains(team.id)) {
                mUpdatingItems.remove(Long.valueOf(team.id));
            }
        }

        notifyDataSetChanged();
    }

    class PushComponentHolder extends AbstractExpandableItemViewHolder {
        protected PushComponentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Class for store push item for multi-level list.
     */
    public class TeamComponent {
        /**
         * View types: 0 group header, 1 club row, 2 loading placeholder, 3 no-data placeholder.
         */
        private static final int TYPE_ITEM = 1;
        public static final int TYPE_LOADING = 2;
        public static final int TYPE_NO_DATA = 3;

        private static final int TYPE_GROUP = 0;

        private final String groupName;
        private final long groupId;
        private final long seasonId;
        private final int viewType;

        /**
         * Children of a group entry; null until the group is first expanded (with a callback
         * registered) or filled by setTeams.
         */
        private List<TeamComponent> teams;
        private final SoccerTeam team;

        /**
         * Placeholder entry for the loading or no-data row, with no team, name or ids.
         */
        private TeamComponent(int viewType) {
            this.viewType = viewType;
            team = null;
            groupName = null;
            groupId = 0;
            seasonId = 0;
        }

        private TeamComponent(int viewType, SoccerTeam team) {
            this.viewType = viewType;
            this.team = team;
            groupName = null;
            groupId = 0;
            seasonId = 0;
        }

        /**
         * Group entry built from a competition; its id and season id are what onHookGroupExpand
         * passes to the callback.
         */
        private TeamComponent(int viewType, SoccerCompetition group) {
            this.viewType = viewType;
            this.groupName = group.name;
            this.groupId = group.id;
            this.team = null;
            this.seasonId = group.seasonId;
        }

        public List<TeamComponent> getTeams() {
            return teams;
        }

        public void setTeams(List<TeamComponent> teams) {
            this.teams = teams;
        }
    }

    /**
     * Group items
     */
    class ChannelGroupHeaderHolder extends PushComponentHolder {
        TextView headerTitle;
        ImageView headerIndicator;

        ChannelGroupHeaderHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(R.id.channel_group_header_name);
            headerIndicator = (ImageView) itemView.findViewById(R.id.channel_group_header_indicator);
        }
    }

    /**
     * Club item
     */
    class PushItemHolder extends PushComponentHolder implements CompoundButton.OnCheckedChangeListener {
        /**
         * Filled in when a club row is bound; placeholder rows keep 0.
         */
        long clubId;
        long competitionId;

        ImageView image;
        TextView name;
        CheckBox state;
        View toggleIndicator;

        PushItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.push_row_logo);
            name = (TextView) itemView.findViewById(R.id.push_row_name);
            state = (CheckBox) itemView.findViewById(R.id.push_row_state);
            toggleIndicator = itemView.findViewById(R.id.push_row_progress);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Does nothing without a listener or while this club already has a toggle pending.
            // Otherwise the club is marked pending and the row redrawn with the progress view
            // before the listener is told the new state.
            if (mPushItemClickListener != null && !mUpdatingItems.contains(clubId)) {
                boolean newToggleState = state.isChecked();
                mUpdatingItems.add(clubId);
                applyState(this, newToggleState);

                mPushItemClickListener.onPushItemToggled(competitionId, clubId, newToggleState);
            }
        }

        private void setStateChecked(boolean isChecked) {
            // The listener is detached while the checkbox is set, so binding a row does not count
            // as a user toggle; the row root, a CheckableLinearLayout, is set to the same state,
            // and the listener is attached again afterwards.
            state.setOnCheckedChangeListener(null);
            ((CheckableLinearLayout) itemView).setChecked(isChecked);
            state.setChecked(isChecked);
            state.setOnCheckedChangeListener(this);
        }
    }
}
