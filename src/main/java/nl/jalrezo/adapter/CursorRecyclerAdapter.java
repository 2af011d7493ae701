package nl.jalrezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a cursor: one item per row, ids from the column getDbIdCol names.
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
        mCursor = cursor;
        mRowIdColumn = cursor != null ? cursor.getColumnIndex(getDbIdCol()) : -1;
    }

    /** The column that holds each row's id. */
    @NonNull
    public String getDbIdCol() {
        return "_id";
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

    /** Replaces the cursor, leaving the old one open (a loader owns it), and returns the old one. */
    public C swapCursor(C cursor) {
        return swapCursor(cursor, false);
    }

    /** Replaces the cursor and returns the old one, closed first if closeOld. */
    public C swapCursor(C cursor, boolean closeOld) {
        if (cursor == mCursor) {
            return null;
        }
        C old = mCursor;
        mCursor = cursor;
        mRowIdColumn = cursor != null ? cursor.getColumnIndex(getDbIdCol()) : -1;
        notifyDataSetChanged();
        if (closeOld && old != null && !old.isClosed()) {
            old.close();
        }
        return old;
    }
}
