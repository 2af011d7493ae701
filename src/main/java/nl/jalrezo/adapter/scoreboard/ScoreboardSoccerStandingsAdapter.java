/*
 * Feeds an expandable RecyclerView where each group is a soccer competition and each child is a
 * row of that competition's standings. setCompetitions supplies the groups. setStandings turns
 * each competition's standing groups into a flat list of StandingComponent entries, stored per
 * competition id. The viewType of each entry selects the holder class and layout when a child is
 * created and decides how it is bound. Expanding a competition that has no rows, or only a no-data
 * row, notifies the registered listener with the competition id. On tablets the rows are built in
 * a different shape and user taps cannot expand or collapse groups.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStanding;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.listener.ScoreboardCompetitionOpenedListener;

public class ScoreboardSoccerStandingsAdapter extends AbstractExpandableItemAdapter<ScoreboardSoccerStandingsAdapter.StandingCompetitionGroupHolder, ScoreboardSoccerStandingsAdapter.StandingRowHolder> {

    private final Context mContext;

    private final LayoutInflater mLayoutInflater;

    private final boolean mIsTablet;

    /**
     * Child rows per competition id. A competition with no entry has zero children, and each
     * setStandings call replaces the list for that id.
     */
    private Map<Long, List<StandingComponent>> mStandingItems = new HashMap<>();

    /**
     * Null until setCompetitions is first given a non-empty list. getGroupCount reports 0 until
     * then, but the child lookups read it without a null check.
     */
    private List<SoccerCompetition> mCompetitions;

    /**
     * Holds at most one listener. Registering a new one replaces the old one.
     */
    private ScoreboardCompetitionOpenedListener mCallback;

    public ScoreboardSoccerStandingsAdapter(Context context) {
        mContext = context;
        mIsTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stable ids make the item manager rely on getGroupId and getChildId being unique and
        // unchanging, which is why getChildId gives a repeated header a different id.
        setHasStableIds(true);
    }

    public void registerCompetitionOpenedCallback(ScoreboardCompetitionOpenedListener callback) {
        mCallback = callback;
    }

    /**
     * Clears the callback only when it is the instance currently registered, so a stale unregister
     * cannot remove a newer listener.
     */
    public void unregisterCompetitionOpenedCallback(ScoreboardCompetitionOpenedListener callback) {
        if (mCallback == callback) {
            mCallback = null;
        }
    }

    /**
     * A null or empty list is ignored, so the previous competitions stay shown. Otherwise the
     * given list itself is kept and every row is refreshed.
     */
    public synchronized void setCompetitions(List<SoccerCompetition> competitions) {
        if (competitions != null && competitions.size() > 0) {
            mCompetitions = competitions;
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input stores a single TYPE_NO_DATA row for the competition. onHookGroupExpand
     * treats that row as a reason to request the data again.
     */
    public synchronized void setStandings(long competitionId, List<SoccerStandingGroup> standingGroups) {
        if (standingGroups == null || standingGroups.size() == 0) {
            List<StandingComponent> arr = new ArrayList<>();
            arr.add(new StandingComponent(StandingComponent.TYPE_NO_DATA));
            mStandingItems.put(competitionId, arr);
            notifyDataSetChanged();
        } else {
            List<StandingComponent> items = new ArrayList<>();
            for (SoccerStandingGroup standingGroup : standingGroups) {
                // The result is the same on every pass. When there is exactly one group, its name
                // is blanked on the caller's object, so the header shows no group title.
                boolean singleGroup = standingGroups.size() <= 1;
                if (singleGroup) {
                    standingGroup.name = "";
                }
                if (mIsTablet) {
                    if (standingGroup.standings != null) {
                        // On tablets, a single group is laid out as a two-column grid of rows.
                        // When there are several groups, each group becomes one grouped row that
                        // draws all of its own standings.
                        final int columnCount = 2;
                        // Adding 0.5 before truncating rounds half up, which gives the ceiling for
                        // whole counts. For example, 5 standings gives 2.5 + 0.5 = 3 rows, and 4
                        // standings gives 2.0 + 0.5 = 2.5, which truncates to 2.
                        int rowCount = (int) (((float) standingGroup.standings.size() / columnCount) + 0.5f);
                        if (singleGroup) {
                            // The header is added twice so that the first grid row has one header
                            // per column. getChildId gives the second copy a distinct id.
                            items.add(new StandingComponent(StandingComponent.TYPE_GROUP, standingGroup));
                            items.add(new StandingComponent(StandingComponent.TYPE_GROUP, standingGroup));
                            for (SoccerStanding standing : standingGroup.standings) {
                                items.add(new StandingComponent(StandingComponent.TYPE_ITEM, standing));
                            }
                            // Reorder so the standings read top-to-bottom per column in a two-column grid
                            for (int i = 0; i < standingGroup.standings.size(); i++) {
                                // Takes column i / rowCount and row i % rowCount and turns them
                                // into a row-major index. With 5 standings and rowCount 3, i = 0,
                                // 1, 2, 3, 4 move to 0, 2, 4, 1, 3. The 2 added on the next line
                                // skips the two headers.
                                int newPosition = ((i / rowCount) + ((i - ((i / rowCount) * rowCount)) * columnCount));
                                items.set(newPosition + 2, new StandingComponent(StandingComponent.TYPE_ITEM, standingGroup.standings.get(i)));
                            }
                        } else {
                            // The only constructor that keeps the group reference, which
                            // onBindChildViewHolder needs to draw the group's standings. A group
                            // with null standings adds nothing at all on tablets.
                            items.add(new StandingComponent(StandingComponent.TYPE_GROUPED_ITEM, standingGroup, true));
                        }
                    }
                } else {
                    // On phones, every group gets a header row followed by one row per standing.
                    // The header is added even when standings is null.
                    items.add(new StandingComponent(StandingComponent.TYPE_GROUP, standingGroup));
                    if (standingGroup.standings != null) {
                        for (SoccerStanding standing : standingGroup.standings) {
                            items.add(new StandingComponent(StandingComponent.TYPE_ITEM, standing));
                        }
                    }
                }
            }
            mStandingItems.put(competitionId, items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return mCompetitions == null ? 0 : mCompetitions.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Requires mCompetitions to be set. A competition with no stored rows reports zero
        // children.
        long competitionId = mCompetitions.get(groupPosition).id;
        return mStandingItems.get(competitionId) == null ? 0 : mStandingItems.get(competitionId).size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mCompetitions == null ? 0 : mCompetitions.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids depend on the row type: a standing's own id, a group's _id for headers and grouped
        // rows, and 0 for no-data rows, which fall out of the switch.
        List<StandingComponent> items = mStandingItems.get(mCompetitions.get(groupPosition).id);
        if (items == null) {
            return 0;
        }
        StandingComponent component = items.get(childPosition);
        switch (component.viewType) {
            case StandingComponent.TYPE_ITEM:
                return component.standing.id;
            case StandingComponent.TYPE_GROUP:
                // The second of two adjacent headers for the same group gets its own id.
                if (childPosition > 0
                        && items.get(childPosition - 1).viewType == StandingComponent.TYPE_GROUP
                        && items.get(childPosition - 1).groupId == component.groupId) {
                    // The bitwise complement turns a group _id of 7 into -8, so the two copies of
                    // the header do not share a stable id.
                    return ~component.groupId;
                }
                return component.groupId;
            case StandingComponent.TYPE_GROUPED_ITEM:
                return component.groupId;
        }
        return 0;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        List<StandingComponent> items = mStandingItems.get(mCompetitions.get(groupPosition).id);
        // The value returned here is the viewType that onCreateChildViewHolder and
        // onBindChildViewHolder receive.
        return items == null ? 0 : items.get(childPosition).viewType;
    }

    @Override
    public StandingCompetitionGroupHolder onCreateGroupViewHolder(ViewGroup viewGroup, int itemViewType) {
        return new StandingCompetitionGroupHolder(mLayoutInflater.inflate(R.layout.holder_scoreboard_soccer_competition_header, viewGroup, false));
    }

    @Override
    public StandingRowHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        // TYPE_NO_DATA, and any other unknown type, falls through to a plain holder with the empty
        // layout and no bound fields.
        if (viewType == StandingComponent.TYPE_GROUP) {
            return new StandingRowHeaderHolder(mLayoutInflater.inflate(R.layout.holder_scoreboard_soccer_standings_header, viewGroup, false));
        } else if (viewType == StandingComponent.TYPE_ITEM) {
            return new StandingRowItemHolder(mLayoutInflater.inflate(R.layout.holder_scoreboard_soccer_standings_item, viewGroup, false));
        } else if (viewType == StandingComponent.TYPE_GROUPED_ITEM) {
            return new StandingRowGroupedHolder(mLayoutInflater.inflate(R.layout.holder_scoreboard_soccer_standings_grouped_item, viewGroup, false));
        } else {
            return new StandingRowHolder(mLayoutInflater.inflate(R.layout.holder_scoreboard_soccer_standings_empty, viewGroup, false));
        }
    }

    @Override
    public void onBindGroupViewHolder(StandingCompetitionGroupHolder holder, int groupPosition, int viewType) {
        holder.groupTitle.setText(mCompetitions.get(groupPosition).name);
        final int expandState = holder.getExpandStateFlags();
        // Highest bit: state updated; bit 4: group expanded
        if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_UPDATED) != 0) {
            boolean expanded = (expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0;
            int imageRes = expanded ? R.drawable.icn_caret_up_white : R.drawable.icn_caret_down_white;
            if (holder.groupIndicator != null) {
                holder.groupIndicator.setImageResource(imageRes);
            }
        }
    }

    /**
     * One flattened child row. viewType picks what the row shows, and the other fields are filled
     * only for the types that use them.
     */
    public class StandingComponent {

        /**
         * Type codes 0, 1, 3 and 4 serve both as the row kind and as the RecyclerView view type.
         */
        public static final int TYPE_NO_DATA = 3;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_GROUPED_ITEM = 4;
        private static final int TYPE_GROUP = 0;
        private final int viewType;
        private final SoccerStanding standing;
        private final String groupName;
        private final long groupId;
        private final SoccerStandingGroup group;

        private StandingComponent(int viewType) {
            this.viewType = viewType;
            this.standing = null;
            this.groupName = null;
            this.groupId = 0;
            this.group = null;
        }

        private StandingComponent(int viewType, SoccerStanding standing) {
            this.viewType = viewType;
            this.standing = standing;
            this.groupName = null;
            this.groupId = 0;
            this.group = null;
        }

        /**
         * Copies only the name and _id. The group reference is left null, so this form suits plain
         * header rows.
         */
        private StandingComponent(int viewType, SoccerStandingGroup group) {
            this.viewType = viewType;
            this.groupName = group.name;
            this.groupId = group._id;
            this.standing = null;
            this.group = null;
        }

        private StandingComponent(int viewType, SoccerStandingGroup group, boolean includeGroup) {
            this.viewType = viewType;
            this.groupName = group.name;
            this.groupId = group._id;
            this.standing = null;
            if (includeGroup) {
                this.group = group;
            } else {
                this.group = null;
            }
        }
    }

    /**
     * Base type for every child holder. It is used directly for the empty layout, which binds
     * nothing.
     */
    class StandingRowHolder extends StandingComponentHolder {

        StandingRowHolder(View itemView) {
            super(itemView);
        }
    }

    class StandingRowHeaderHolder extends StandingRowHolder {
        protected final TextView groupName;

        StandingRowHeaderHolder(View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.scoreboard_soccer_standing_header_title);
        }
    }

    class StandingRowItemHolder extends StandingRowHolder {

        @Bind(R.id.standing_index)
        TextView position;

        @Bind(R.id.standing_icon)
        ImageView icon;

        @Bind(R.id.standing_team)
        TextView team;

        @Bind(R.id.standing_played)
        TextView played;

        @Nullable
        @Bind(R.id.standing_won)
        TextView won;

        @Nullable
        @Bind(R.id.standing_draw)
        TextView draw;

        @Nullable
        @Bind(R.id.standing_lost)
        TextView lost;

        @Bind(R.id.standing_points)
        TextView points;

        @Bind(R.id.standing_delta)
        TextView delta;

        StandingRowItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Extends the header holder so the grouped row has both a title and a container that is filled
     * with item rows at bind time.
     */
    class StandingRowGroupedHolder extends StandingRowHeaderHolder {

        private final ViewGroup container;

        StandingRowGroupedHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.scoreboard_soccer_standing_container);
        }
    }

    class StandingComponentHolder extends AbstractExpandableItemViewHolder {

        protected StandingComponentHolder(View itemView) {
            super(itemView);
        }
    }

    class StandingCompetitionGroupHolder extends StandingComponentHolder {

        private final TextView groupTitle;
        private final ImageView groupIndicator;

        StandingCompetitionGroupHolder(View itemView) {
            super(itemView);
            groupTitle = (TextView) itemView.findViewById(R.id.scoreboard_soccer_standing_group_name);
            groupIndicator = (ImageView) itemView.findViewById(R.id.scoreboard_soccer_standing_group_indicator);
        }
    }

    @Override
    public void onBindChildViewHolder(StandingRowHolder viewHolder, int groupPosition, int childPosition, int viewType) {

        long competitionId = mCompetitions.get(groupPosition).id;
        // Assumes a list exists for this competition, which holds whenever getChildCount has
        // reported this child.
        StandingComponent standingComponent = mStandingItems.get(competitionId).get(childPosition);

        if (viewType == StandingComponent.TYPE_GROUP) {
            StandingRowHeaderHolder holder = (StandingRowHeaderHolder) viewHolder;
            holder.groupName.setText(standingComponent.groupName);
        } else if (viewType == StandingComponent.TYPE_GROUPED_ITEM) {
            StandingRowGroupedHolder holder = (StandingRowGroupedHolder) viewHolder;
            // Holders are recycled, so the rows from a previous binding are removed first. Without
            // this, rows from earlier groups would pile up in the container.
            holder.container.removeAllViews();

            if (standingComponent.group != null && standingComponent.group.standings != null) {
                holder.groupName.setText(standingComponent.group.name);
                for (SoccerStanding standing : standingComponent.group.standings) {
                    // A new item row is inflated for every standing on every bind, and it is
                    // wrapped in a StandingRowItemHolder so bindItemView can fill it the same way
                    // as a standalone row.
                    View v = mLayoutInflater.inflate(R.layout.holder_scoreboard_soccer_standings_item, holder.container, false);
                    StandingRowItemHolder viewItemHolder = new StandingRowItemHolder(v);
                    bindItemView(viewItemHolder, standing);
                    holder.container.addView(v);
                }
            }
        } else if (viewType == StandingComponent.TYPE_ITEM) {
            StandingRowItemHolder holder = (StandingRowItemHolder) viewHolder;
            SoccerStanding standing = standingComponent.standing;
            bindItemView(holder, standing);
        }
    }

    /**
     * Fills a row from one standing. A club with no logo, or no club at all, shows the placeholder
     * crest. Picasso shows the same placeholder while a logo loads.
     */
    void bindItemView(StandingRowItemHolder holder, SoccerStanding standing) {
        holder.position.setText(String.valueOf(standing.position));

        if (standing.club != null) {
            holder.team.setText(standing.club.name);

            if (standing.club.logo != null && standing.club.logo.length() > 0) {
                Picasso
                    .with(mContext)
                    .load(standing.club.logo)
                    .placeholder(R.drawable.icn_placeholder_crest)
                    .into(holder.icon);
            } else {
                holder.icon.setImageResource(R.drawable.icn_placeholder_crest);
            }
        } else {
            holder.icon.setImageResource(R.drawable.icn_placeholder_crest);
        }

        holder.played.setText(String.valueOf(standing.played));
        holder.points.setText(String.valueOf(standing.points));

        // Only a positive difference gets a sign added. For example, 30 - 21 shows "+9", 0 shows
        // "0", and 18 - 22 shows "-4", which carries its own minus.
        int delta = standing.pointsFor - standing.against;
        String text;
        if (delta > 0) {
            text = "+" + delta;
        } else {
            text = String.valueOf(delta);
        }
        holder.delta.setText(text);

        // Only draw is tested. A non-null draw is taken to mean the layout variant that also has
        // the won and lost columns.
        if (holder.draw != null) {
            holder.draw.setText(String.valueOf(standing.drawn));
            holder.lost.setText(String.valueOf(standing.lost));
            holder.won.setText(String.valueOf(standing.won));
        }

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(StandingCompetitionGroupHolder standingCompetitionGroupHolder, int groupPosition, int x, int y, boolean expand) {
        // Returning false on tablets means user taps never expand or collapse a competition.
        return !mIsTablet;
    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
        super.onHookGroupExpand(groupPosition, fromUser);

        if (mCallback != null) {
            long competitionId = mCompetitions.get(groupPosition).id;
            List<StandingComponent> items = mStandingItems.get(competitionId);
            // Asks the listener for data when the competition has no rows yet or holds only the
            // no-data row. The no-data case repeats this request on every expand.
            if (items == null || items.size() == 0 || items.get(0).viewType == StandingComponent.TYPE_NO_DATA) {
                mCallback.onCompetitionOpened(competitionId);
            }
        }
        // Returning true lets the expansion go ahead whether or not the listener was called.
        return true;
    }
}
