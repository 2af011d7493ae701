package nl.jalrezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a cursor: one item per row, ids from the row's _id column.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder, C extends Cursor> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private C mCursor;
    private int mRowIdColumn = -1;

    public CursorRecyclerAdapter(Context context) {
        this(context, null);
    }

    public CursorRecyclerAdapter(Context context, C cursor) {
        mContext = context;
        swapCursor(cursor, false);
    }

    public abstract void onBindViewHolder(VH holder, C cursor);

    public Context getContext() {
        return mContext;
    }

    public C getCursor() {
        return mCursor;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            onBindViewHolder(holder, mCursor);
        }
    }

    @Override
    public int getItemCount() {
        return mCursor != null && !mCursor.isClosed() ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (mCursor != null && mRowIdColumn >= 0 && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }
        return RecyclerView.NO_ID;
    }

    public C swapCursor(C cursor) {
        return swapCursor(cursor, true);
    }

    /**
     * Replaces the cursor and returns the old one, which is not closed.
     */
    public C swapCursor(C cursor, boolean notifyDataSetChanged) {
        if (cursor == mCursor) {
            return null;
        }
        C old = mCursor;
        mCursor = cursor;
        mRowIdColumn = cursor != null ? cursor.getColumnIndex("_id") : -1;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
        return old;
    }
}
