/*
 * A RecyclerView decoration that reserves a strip of the divider's height under every item except
 * the last one in the adapter. It then draws the drawable into those strips across the list's
 * width inside its padding. Offsets and drawing use the same last-position test, so the reserved
 * space and the drawn lines stay in step.
 */
package nl.jalrezo.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import nl.jalrezo.R;

/**
 * A divider line below every list row but the last.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public ListDividerDecoration(Resources resources) {
        this(resources, R.drawable.list_divider_light);
    }

    public ListDividerDecoration(Resources resources, int dividerRes) {
        mDivider = ResourcesCompat.getDrawable(resources, dividerRes, null);
    }

    private int height() {
        // Never less than one pixel. Drawables without a natural size, which report -1, still give
        // a visible line.
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last adapter position gets no gap. A view whose position is NO_POSITION (-1), such
        // as one being removed, still gets one.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? height() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the last item, matching the zero offset given to it in getItemOffsets.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // The line starts below the child's bottom margin, so the margin stays clear.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + height());
            mDivider.draw(c);
        }
    }
}
