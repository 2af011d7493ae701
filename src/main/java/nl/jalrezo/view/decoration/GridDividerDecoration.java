package nl.jalrezo.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import nl.jalrezo.R;

/**
 * Spaces the cells of a grid by the inset and draws the divider on the right and bottom of each
 * cell.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mInsets;

    public GridDividerDecoration(Context context) {
        this(ContextCompat.getDrawable(context, R.drawable.list_divider_light),
                context.getResources().getDimensionPixelSize(R.dimen.main_padding) / 2);
    }

    public GridDividerDecoration(Drawable divider, int insets) {
        mDivider = divider;
        mInsets = insets;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = Math.max(1, mDivider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getBottom() + lp.bottomMargin + mInsets;
            mDivider.setBounds(child.getLeft() - mInsets, bottom - size, child.getRight() + mInsets, bottom);
            mDivider.draw(c);
            int right = child.getRight() + lp.rightMargin + mInsets;
            mDivider.setBounds(right - size, child.getTop() - mInsets, right, child.getBottom() + mInsets);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }
}
