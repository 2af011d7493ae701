/*
 * Shows channel groups as expandable headers, with their channels as rows beneath them, in a
 * RecyclerView driven by an expandable item manager. setGroups replaces the data and forgets any
 * pending toggles. Each channel row binds a rounded logo loaded with Picasso and a favourite
 * checkbox. Ticking a checkbox records the channel ID as updating, swaps the checkbox for a
 * progress view and reports the toggle to the registered listener. When the adapter is built with
 * a positive column count, a span lookup makes headers fill a whole grid row and channels take one
 * cell each, using the expanded group positions that the expand and collapse hooks keep.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.listener.ChannelItemClickListener;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.view.RoundedTransformation;

public class ChannelAdminAdapter extends
        AbstractExpandableItemAdapter<ChannelAdminAdapter.ChannelGroupHeaderHolder, ChannelAdminAdapter.ChannelItemHolder> {

    /**
     * Positions (not IDs) of the expanded groups, kept by onHookGroupExpand and
     * onHookGroupCollapse and read by the span lookup to map flat positions to headers or rows.
     */
    private final List<Integer> mExpandedGroups = new ArrayList<>();
    private final Context mContext;
    private final int mColumnCount;
    private final int mRoundSize;
    private List<ChannelGroup> mChannelGroups;
    private LayoutInflater mInflater;
    private ChannelItemClickListener mToggleListener;
    private GridLayoutManager.SpanSizeLookup mSpanLookup;
    /**
     * IDs of channels whose favourite toggle has been sent to the listener; their rows show the
     * progress view instead of the checkbox on every bind until setGroups clears this list.
     */
    private List<Long> mUpdatingItems = new ArrayList<>();

    public ChannelAdminAdapter(Context context) {
        // A column count of -1 leaves mSpanLookup null, so getSpanLookup returns null when no grid
        // is used.
        this(context, -1);
    }

    public ChannelAdminAdapter(Context context, int colCount) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stable ids are the group and channel IDs returned by getGroupId and getChildId.
        this.setHasStableIds(true);
        this.mColumnCount = colCount;
        if (colCount > 0) {
            mSpanLookup = new ChannelAdminSpanLookup();

        }
        final Resources res = context.getResources();
        // Corner radius in pixels for the RoundedTransformation applied to every channel logo.
        this.mRoundSize = res.getDimensionPixelSize(R.dimen.channel_icon_round);
    }

    public void registerToggleListener(ChannelItemClickListener listener) {
        mToggleListener = listener;
    }

    public void unregisterToggleListener(ChannelItemClickListener listener) {
        if (mToggleListener == listener) {
            mToggleListener = null;
        }
    }

    public GridLayoutManager.SpanSizeLookup getSpanLookup() {
        return mSpanLookup;
    }

    public void setGroups(List<ChannelGroup> channelGroups) {
        // Replacing the groups forgets every pending toggle, so all rows show their checkbox again
        // on the next bind.
        mUpdatingItems.clear();
        this.mChannelGroups = channelGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mChannelGroups == null ? 0 : mChannelGroups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mChannelGroups == null ? 0 : mChannelGroups.get(groupPosition).channels.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mChannelGroups == null ? 0 : mChannelGroups.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mChannelGroups == null ? 0 : mChannelGroups.get(groupPosition).channels.get(childPosition).id;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public ChannelGroupHeaderHolder onCreateGroupViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.view_channel_group_header, parent, false);
        return new ChannelGroupHeaderHolder(view);
    }

    @Override
    public ChannelItemHolder onCreateChildViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.view_channel_row, parent, false);
        return new ChannelItemHolder(view);

    }

    @Override
    public void onBindGroupViewHolder(final ChannelGroupHeaderHolder holder, final int groupPosition, final int viewType) {
        holder.itemView.setClickable(true);
        holder.headerTitle.setText(mChannelGroups.get(groupPosition).name);

        final int expandState = holder.getExpandStateFlags();

        // The indicator is only redrawn when the manager flags the expand state as updated: caret
        // up when expanded, caret down when collapsed.
        if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_UPDATED) != 0) {
            int imageRes = R.drawable.icn_caret_down_blue;
            if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                imageRes = R.drawable.icn_caret_up_blue;
            }
            holder.headerIndicator.setImageResource(imageRes);
        }
    }

    @Override
    public void onBindChildViewHolder(final ChannelItemHolder holder, final int groupPosition, final int childPosition, final int viewType) {
        final Channel channel = mChannelGroups.get(groupPosition).channels.get(childPosition);
        holder.name.setText(channel.name);
        Picasso.with(mContext)
                .load(MediaHelper.getTimelineChannelLogoUrl(mContext, channel.iconUrl))
                .transform(new RoundedTransformation(mRoundSize, 0))
                .placeholder(R.drawable.icn_placeholder_gen)
                .error(R.drawable.icn_placeholder_gen)
                .into(holder.image);
        holder.channelId = channel.id;
        holder.channelName = channel.name;
        // Besides colours and background, applyState decides between checkbox and progress view
        // and, through setStateChecked, attaches the checkbox listener.
        this.applyState(holder, channel.isFavourite);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(final ChannelGroupHeaderHolder holder, final int groupPosition, final int x, final int y, final boolean expand) {
        return true;
    }

    @Override
    public boolean onHookGroupExpand(final int groupPosition, final boolean fromUser) {

        if (!mExpandedGroups.contains(groupPosition)) {
            mExpandedGroups.add(groupPosition);
        }
        return super.onHookGroupExpand(groupPosition, fromUser);
    }

    @Override
    public boolean onHookGroupCollapse(final int groupPosition, final boolean fromUser) {

        // The Object cast makes remove match the Integer value instead of treating groupPosition
        // as a list index.
        mExpandedGroups.remove((Object) groupPosition);
        return super.onHookGroupCollapse(groupPosition, fromUser);
    }

    private void applyState(final ChannelItemHolder holder, final boolean toggleState) {
        holder.name.setTextColor(mContext.getResources()
                .getColor(toggleState ? R.color.dark_text_primary : R.color.light_text_primary));
        holder.itemView.setBackgroundResource(toggleState ? R.drawable.bg_item_blue : R.drawable.bg_item_top);
        // A channel that is mid-update keeps its progress view however often the row is rebound.
        if (mUpdatingItems.contains(holder.channelId)) {
            holder.state.setVisibility(View.GONE);
            holder.toggleIndicator.setVisibility(View.VISIBLE);
        } else {
            // setStateChecked is the only place the checkbox listener is attached, so rows in
            // mUpdatingItems have no listener set here.
            holder.setStateChecked(toggleState);
            holder.state.setVisibility(View.VISIBLE);
            holder.toggleIndicator.setVisibility(View.GONE);
        }
    }

    class ChannelComponentHolder extends AbstractExpandableItemViewHolder {

        protected ChannelComponentHolder(final View itemView) {
            super(itemView);
        }
    }

    class ChannelGroupHeaderHolder extends ChannelComponentHolder {

        TextView headerTitle;
        ImageView headerIndicator;

        public ChannelGroupHeaderHolder(final View view) {
            super(view);
            headerTitle = (TextView) view.findViewById(R.id.channel_group_header_name);
            headerIndicator = (ImageView) view.findViewById(R.id.channel_group_header_indicator);
        }
    }

    class ChannelItemHolder extends ChannelComponentHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        ImageView image;
        TextView name;
        CheckBox state;
        View toggleIndicator;
        long channelId;
        String channelName;

        public ChannelItemHolder(final View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.channel_row_image);
            name = (TextView) view.findViewById(R.id.channel_row_name);
            state = (CheckBox) view.findViewById(R.id.channel_row_state);
            toggleIndicator = view.findViewById(R.id.channel_toggle_progress);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Only taps on the row view itself open the channel.
            if (mToggleListener == null || v != itemView) {
                return;
            }
            mToggleListener.openChannel(channelId);
        }

        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            // A second change for a channel already updating is ignored, so the listener receives
            // at most one toggle per channel until the data is replaced.
            if (mToggleListener == null || mUpdatingItems.contains(channelId)) {
                return;
            }
            final boolean newToggleState = state.isChecked();
            mUpdatingItems.add(channelId);
            // The row switches to its progress view before the listener is called.
            applyState(this, newToggleState);
            mToggleListener.toggleChannel(channelId, channelName, newToggleState);
        }

        private void setStateChecked(final boolean newToggleState) {
            // Detaching the listener while setting the value stops a rebind from firing
            // onCheckedChanged and sending a toggle the user never made.
            state.setOnCheckedChangeListener(null);
            state.setChecked(newToggleState);
            state.setOnCheckedChangeListener(this);
        }
    }

    class ChannelAdminSpanLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(final int position) {
            // Headers span all mColumnCount columns; channel rows take a single column.
            return isGroup(position) ? mColumnCount : 1;
        }

        private boolean isGroup(int compare) {
            // Walks the groups in order, counting one position per header plus the channel count
            // of each expanded group, until it reaches compare. Example: group 0 expanded with 3
            // channels and group 1 collapsed puts headers at positions 0 and 4; for compare 2 the
            // walk stops in group 0 because 1 + 3 > 2, returning false.
            boolean groupFound = false;

            int realPos = 0;
            int groupIter = 0;
            for (final ChannelGroup channelGroup : mChannelGroups) {
                if (realPos == compare) {
                    groupFound = true;
                    break;
                }
                realPos++;
                if (mExpandedGroups.contains(groupIter) && channelGroup.channels != null) {
                    final int chanCount = channelGroup.channels.size();
                    if (realPos + chanCount > compare) {
                        break;
                    } else {
                        realPos += chanCount;
                    }
                }
                groupIter++;
            }
            return groupFound;
        }
    }
}
