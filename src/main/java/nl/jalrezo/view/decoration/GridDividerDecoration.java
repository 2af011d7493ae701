/*
 * A RecyclerView decoration for grids. It gives every cell a gap of one size on its right and
 * bottom. When a divider drawable is present, it paints that drawable into a bottom strip, which
 * covers the corner too, and into a right strip for each visible child. The size is fixed in the
 * constructor, from the argument or else from the drawable.
 */
package nl.jalrezo.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: each cell is followed by a gap of the given size on its right and bottom, and the
 * divider drawable fills those gaps.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mSize;

    /**
     * Uses the theme's list divider, as thick as the drawable.
     */
    public GridDividerDecoration(Context context) {
        this(themeDivider(context), 0);
    }

    public GridDividerDecoration(Drawable divider, int size) {
        mDivider = divider;
        // A positive size wins. Otherwise the drawable's natural height is used, with at least 1
        // px. A size of 0 with a drawable reporting -1, or with no drawable at all, gives 1.
        mSize = size > 0 ? size : Math.max(1, divider != null ? divider.getIntrinsicHeight() : 1);
    }

    private static Drawable themeDivider(Context context) {
        // Reads the theme's listDivider drawable. The array is recycled right after.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        return divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets the gap, including the last column and the last row.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable the gaps are still reserved, but left empty.
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = child.getRight();
            int bottom = child.getBottom();
            // The bottom strip runs to right + mSize, so it also fills the corner where the bottom
            // and right strips meet.
            mDivider.setBounds(child.getLeft(), bottom, right + mSize, bottom + mSize);
            mDivider.draw(c);
            // The right strip spans only the cell's own height.
            mDivider.setBounds(right, child.getTop(), right + mSize, bottom);
            mDivider.draw(c);
        }
    }
}
