/*
 * Wraps a base adapter and inserts section header rows between its items, so positions in this
 * adapter are base positions plus the number of headers before them. mSections maps each header's
 * position in the combined list to its Section, and every position lookup, view type, id and count
 * goes through that map. Base view types are shifted up by one so that 0 is left for headers. A
 * data observer on the base adapter keeps the validity flag current and forwards changes. A span
 * lookup makes headers fill a whole grid row.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Comparator;

import nl.jalrezo.R;

public class ScoreboardTennisSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved for headers; getItemViewType adds 1 to every base type so none can collide with it.
     */
    private static final int SECTION_TYPE = 0;

    /**
     * Goes false when the base adapter has no items, and getItemCount then reports 0, so headers
     * are hidden too.
     */
    private boolean mValid = true;
    private final Context mContext;
    private RecyclerView mRecyclerView;
    private ChannelClickListener mListener;
    private RecyclerView.Adapter mBaseAdapter;
    /**
     * Keyed by sectioned position. SparseArray keeps keys ascending, so valueAt walks sections in
     * list order, and the position conversions rely on that order for their early break.
     */
    private SparseArray<Section> mSections = new SparseArray<>();

    public ScoreboardTennisSectionedRecyclerViewAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {

        mBaseAdapter = baseAdapter;
        mContext = context;
        mRecyclerView = recyclerView;

        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                // Each callback recomputes validity from the base count before notifying.
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // Only the start position is translated into this adapter's positions; the count
                // is passed on unchanged.
                notifyItemRangeChanged(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // Inserts and removals trigger a full refresh. mSections is not recomputed here,
                // so setSections has to be called again when section starts move.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

        });

        // The RecyclerView must already have a GridLayoutManager, or this cast fails.
        final GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // A header takes the full span count, and each base item takes one span.
                return (isSectionHeaderPosition(position)) ? layoutManager.getSpanCount() : 1;
            }

        });

    }

    /**
     * Read when a channel view is clicked in SectionViewHolder. After unregistering it is null and
     * clicks are ignored.
     */
    public void registerChannelClickListener(ChannelClickListener channelClickListener) {
        mListener = channelClickListener;
    }

    public void unregisterChannelClickListener() {
        mListener = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeView) {
        if (typeView == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.holder_scoreboard_tennis_match_header, parent, false);
            return new SectionViewHolder(view);
        } else {
            // Undoes the +1 shift from getItemViewType before handing the type to the base
            // adapter.
            return mBaseAdapter.onCreateViewHolder(parent, typeView - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sectionViewHolder, int position) {
        // Headers are bound from mSections; the subtitle text is set for both header kinds.
        if (isSectionHeaderPosition(position)) {
            // Competition header: with hasStream and willBeStreamed true and not a favourite, the
            // channel and live views show and the stream icon hides. With willBeStreamed true and
            // hasStream false, only the stream icon shows. A favourite header hides all three and
            // the subheader. Other headers show only the subheader.
            if (mSections.get(position).isCompetitionHeader) {
                ((SectionViewHolder) sectionViewHolder).title
                        .setText(mSections.get(position).title);
                ((SectionViewHolder) sectionViewHolder).channel
                        .setVisibility(mSections.get(position).hasStream && mSections.get(position).willBeStreamed && !mSections.get(position).isFavoriteHeader ?
                        View.VISIBLE : View.GONE);
                ((SectionViewHolder) sectionViewHolder).streamIndicator
                        .setVisibility(!mSections.get(position).hasStream && mSections.get(position).willBeStreamed && !mSections.get(position).isFavoriteHeader ?
                        View.VISIBLE : View.GONE);
                ((SectionViewHolder) sectionViewHolder).liveIndicator
                        .setVisibility(mSections.get(position).hasStream && mSections.get(position).willBeStreamed && !mSections.get(position).isFavoriteHeader ?
                        View.VISIBLE : View.GONE);
                ((SectionViewHolder) sectionViewHolder).headerContainer
                        .setVisibility(View.VISIBLE);
                ((SectionViewHolder) sectionViewHolder).subHeader
                        .setVisibility(!mSections.get(position).isFavoriteHeader ? View.VISIBLE : View.GONE);

                ((SectionViewHolder) sectionViewHolder).competitionId = mSections.get(position).competitionId;
            } else {
                ((SectionViewHolder) sectionViewHolder).channel.setVisibility(View.GONE);
                ((SectionViewHolder) sectionViewHolder).headerContainer.setVisibility(View.GONE);
                ((SectionViewHolder) sectionViewHolder).subHeader.setVisibility(View.VISIBLE);
            }
            ((SectionViewHolder) sectionViewHolder).subHeader
                    .setText(mSections.get(position).getSubTitle());
        } else {
            // Item rows are bound by the base adapter at the base position.
            mBaseAdapter.onBindViewHolder(sectionViewHolder, sectionedPositionToPosition(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Base types are shifted by one to keep SECTION_TYPE free.
        return (isSectionHeaderPosition(position))
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    /**
     * Sorts the caller's array in place by firstPosition, then gives each section a position in
     * the combined list. Example: firstPositions 0 and 3 become sectioned positions 0 and 4,
     * because one header already precedes the second. Two sections with the same firstPosition get
     * consecutive sectioned positions.
     */
    public void setSections(Section[] sections) {
        mSections.clear();

        Arrays.sort(sections, new Comparator<Section>() {

            @Override
            public int compare(Section o, Section o1) {
                return (o.firstPosition == o1.firstPosition)
                        ? 0
                        : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
            }

        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    /**
     * Adds one for every section starting at or before the base position. Example: with sections
     * at 0 and 3, base position 3 has two sections at or before it and maps to 5 (header 0, items
     * 1–3, header 4, item 5).
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).firstPosition > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    /**
     * Headers have no base position. For items, one is subtracted for each header at or before the
     * given position. Example: with headers at 0 and 4, position 5 maps to 3.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    /**
     * A position is a header exactly when mSections has a key there.
     */
    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index: the first header gets
        // MAX_VALUE, the second MAX_VALUE - 1. Item ids come from the base adapter.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // The base count plus one row per section, or 0 while the base adapter is empty.
        return (mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0);
    }

    /**
     * firstPosition is in base adapter terms. sectionedPosition is filled in by setSections.
     */
    public static class Section {

        int firstPosition;
        String title;
        String subHeaderTitle;
        int sectionedPosition;
        long competitionId;
        boolean willBeStreamed;
        boolean hasStream;
        boolean isCompetitionHeader;
        boolean isFavoriteHeader;

        public Section(int firstPosition, long competitionId, String title, String subHeaderTitle, boolean willBeStreamed, boolean hasStream, boolean isCompetitionHeader, boolean isFavoriteHeader) {
            this.firstPosition = firstPosition;
            this.title = title;
            this.competitionId = competitionId;
            this.willBeStreamed = willBeStreamed;
            this.hasStream = hasStream;
            this.subHeaderTitle = subHeaderTitle;
            this.isCompetitionHeader = isCompetitionHeader;
            this.isFavoriteHeader = isFavoriteHeader;
        }

        public CharSequence getTitle() {
            return title;
        }

        public String getSubTitle() { return subHeaderTitle; }

    }

    public interface ChannelClickListener {

        void onChannelClicked(long competitionId);

    }

    /**
     * A non-static inner class, so its click handler can read the adapter's current listener.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.live_icn)
        @Nullable
        View liveIndicator;

        @Bind(R.id.stream_icon)
        @Nullable
        View streamIndicator;

        public TextView title;

        @Bind(R.id.scoreboard_match_channel)
        @Nullable
        View channel;

        @Bind(R.id.title_subheader)
        TextView subHeader;

        @Bind(R.id.header_text_container)
        View headerContainer;

        long competitionId;

        public SectionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // title is looked up directly rather than bound.
            title = (TextView) view.findViewById(R.id.header_text);

            // channel is used here without a null check, so the header layout has to contain it. A
            // click reports the competitionId from the last bind. mListener is read at click time,
            // so registering after the views are created still works.
            channel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChannelClicked(competitionId);
                    }
                }

            });
        }

    }

}
