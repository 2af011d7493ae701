/*
 * Lays a flat base adapter out as titled sections in a grid by slotting header rows between its
 * items. setSections stores each Section under its list position, called its sectioned position,
 * in one sorted map. Every lookup turns a list position into the base position by counting the
 * headers before it. View types are shifted up by one so that type 0 marks headers. A span lookup
 * makes each header fill the whole row. An observer on the base adapter passes its changes on and
 * hides everything while the base is empty.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a base adapter and inserts a full-width header row before each section's first item.
 * Header rows inflate the given layout and show the section title in the given text view.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Base view types are raised by one in getItemViewType and lowered again in
     * onCreateViewHolder, so they never take this value.
     */
    private static final int SECTION_TYPE = 0;

    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Keyed by sectioned position, so a list position is a header exactly when it is a key.
     * SparseArray keeps its keys sorted, so valueAt walks the headers in order.
     */
    private final SparseArray<Section> mSections = new SparseArray<>();
    /**
     * False while the base adapter has no items, so headers are never shown on their own.
     */
    private boolean mValid = true;

    public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                            RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;

        // Each callback recomputes mValid before notifying, so the count follows the base adapter.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // Only the start is mapped to a sectioned position. The count is passed on as it
                // is.
                notifyItemRangeChanged(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // Inserted rows shift every later position, so the whole list is refreshed.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // Removed rows shift every later position too, so the whole list is refreshed.
                notifyDataSetChanged();
            }
        });

        // The RecyclerView must already have a GridLayoutManager set, or this cast throws
        // ClassCastException.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 spans, a header takes all 3 and each item takes 1.
                return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // Undoes the +1 shift, so the base adapter sees its own view types.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            // Never null here, because the header check above found this key.
            Section section = mSections.get(position);
            ((SectionViewHolder) holder).title.setText(section.title);
            // The top margin is applied only when the parent's layout params support margins.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = section.topMargin;
            }
        } else {
            // The base adapter binds the holder it created, at its own position.
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    /** Sorts the sections by first position and places one header before each. */
    public void setSections(Section[] sections) {
        mSections.clear();
        // Sorts the caller's array in place, ordered by base position.
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return o.firstPosition == o1.firstPosition ? 0 : (o.firstPosition < o1.firstPosition ? -1 : 1);
            }
        });
        // Counts the headers already placed. Each header pushes every later one down by one row.
        int offset = 0;
        for (Section section : sections) {
            // Sections at base positions 0 and 3 land at 0 and 4. Items 0 to 2 then sit at 1 to 3,
            // and item 3 sits at 5.
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one for each section starting at or before the base position. Base 3, with sections at
     * 0 and 3, becomes 3 + 2 = 5.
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
     * Returns NO_POSITION for a header. Otherwise subtracts each header at or before the position,
     * so 5 with headers at 0 and 4 gives 3.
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

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index. The first header gets
        // MAX_VALUE and the second gets MAX_VALUE - 1.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // 6 base items with 2 sections gives 8 rows.
        return mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0;
    }

    /**
     * firstPosition is a base position. sectionedPosition stays unset until setSections fills it,
     * and topMargin defaults to 0.
     */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        int topMargin;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public Section(int firstPosition, CharSequence title, int topMargin) {
            this(firstPosition, title);
            this.topMargin = topMargin;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }
}
