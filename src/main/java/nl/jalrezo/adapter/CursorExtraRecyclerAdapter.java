/*
 * Mixes extra items, kept in a SparseArray keyed by adapter position, into the rows of a
 * cursor-backed adapter. getItemCount adds the extras to the cursor rows, and getItemId and
 * onBindViewHolder route each position either to the subclass's extra-item hooks or, after
 * subtracting the extras placed before it, to the cursor row. addExtraItem places an item without
 * moving others, while insertExtraItems shifts later extras and notifies the inserted range.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import java.util.List;

import nl.jalrezo.R;

public abstract class CursorExtraRecyclerAdapter<VH extends RecyclerView.ViewHolder, C extends Cursor> extends CursorRecyclerAdapter<VH, C> {

    /**
     * Read from a resource boolean for subclasses to use.
     */
    protected boolean isTablet;
    public SparseArray<Object> mExtraItems;

    public abstract void onBindExtraViewHolder(VH holder, Object item);

    public abstract long getExtraItemId(Object item);

    public CursorExtraRecyclerAdapter(Context context) {
        super(context);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    public CursorExtraRecyclerAdapter(Context context, C cursor) {
        super(context, cursor);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    public void addExtraItem(int position, Object item) {
        if (mExtraItems == null) {
            mExtraItems = new SparseArray<>();
        }
        // Replaces any extra already at this position, shifts nothing and sends no change
        // notification.
        mExtraItems.put(position, item);
    }

    public void clearExtraItems() {
        if (mExtraItems != null) {
            mExtraItems.clear();
        }
    }

    /**
     * Places the items at consecutive positions from startPosition. Extras already at or after
     * startPosition are shifted by the number of inserted items.
     */
    public void insertExtraItems(int startPosition, List<?> items) {
        if (items != null) {
            if (mExtraItems == null) {
                mExtraItems = new SparseArray<>();
            }

            // Goes from the highest key down so a moved entry never lands on a key still waiting
            // to move. Example: extras at 2 and 5, inserting two items at 3, moves 5 to 7 and
            // leaves 2.
            for (int index = mExtraItems.size() - 1; index >= 0 && mExtraItems.keyAt(index) >= startPosition; index--) {
                int key = mExtraItems.keyAt(index);
                Object value = mExtraItems.valueAt(index);
                mExtraItems.removeAt(index);
                mExtraItems.put(key + items.size(), value);
            }

            int currentPosition = startPosition;
            for (int current = 0; current < items.size(); current++) {
                mExtraItems.put(currentPosition, items.get(current));
                currentPosition++;
            }
            notifyItemRangeInserted(startPosition, items.size());
        }

    }

    public Object getExtraItem(int position) {
        if (mExtraItems != null && mExtraItems.get(position) != null) {
            return mExtraItems.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int extraItemCount = 0;
        if (mExtraItems != null) {
            extraItemCount = mExtraItems.size();
        }
        return super.getItemCount() + extraItemCount;
    }

    @Override
    public long getItemId(int position) {
        if (mExtraItems != null && mExtraItems.get(position) != null) {
            return getExtraItemId(mExtraItems.get(position));
        } else {
            return super.getItemId(adjustedPosition(position));
        }
    }

    public int adjustedPosition(int position) {
        // Counts the extras with a key below position, using the sorted key order: the highest
        // index with a smaller key, plus one, is that count. Example: extras at 0 and 4 with
        // position 6 give 6 - 2 = 4 as the cursor row.
        int adjustment = 0;
        if (mExtraItems != null) {
            for (int current = mExtraItems.size() - 1; current >= 0; current--) {
                if (mExtraItems.keyAt(current) < position) {
                    adjustment = current + 1;
                    break;
                }
            }
            if (adjustment < 0) {
                adjustment = 0;
            }
        }
        return position - adjustment;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (mExtraItems != null && mExtraItems.get(position) != null) {
            onBindExtraViewHolder(holder, mExtraItems.get(position));
        } else {
            final int adjusted = adjustedPosition(position);
            // Binding is skipped when the cursor is closed or cannot move to the computed row.
            if (!getCursor().isClosed() && getCursor().moveToPosition(adjusted)) {
                super.onBindViewHolder(holder, adjusted);
            }
        }
    }
}
