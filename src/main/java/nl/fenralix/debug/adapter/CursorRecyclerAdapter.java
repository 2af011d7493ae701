package nl.fenralix.debug.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over the rows of a cursor; each row is bound with the cursor moved to it.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder, C extends Cursor> extends RecyclerView.Adapter<VH> {

    private C mCursor;

    public CursorRecyclerAdapter(Context context) {
        super();
    }

    public abstract void onBindViewHolder(VH holder, C cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        mCursor.moveToPosition(position);
        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    /**
     * Shows the new cursor and closes the old one.
     */
    public void swapCursor(C cursor) {
        if (mCursor != null && mCursor != cursor) {
            mCursor.close();
        }
        mCursor = cursor;
        notifyDataSetChanged();
    }
}
