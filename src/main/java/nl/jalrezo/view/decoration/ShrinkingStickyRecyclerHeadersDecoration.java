/*
 * A sticky-header decoration for a vertical list that draws the headers itself in onDrawOver. It
 * uses the adapter's header ids and the base class's header views. Each header is drawn above the
 * first item of its section. With sticking on, the topmost visible child also gets its section's
 * header pinned at the top, shrinking toward the shrink size and pushed up by the next section's
 * header. The drawn rectangles are stored by adapter position, so findHeaderPositionUnder tests
 * taps against exactly what was drawn.
 */
package nl.jalrezo.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * Sticky section headers for a vertical list. The header stuck at the top shrinks to the shrink
 * size as its section scrolls away, keeping the transform view centred in what is left; with
 * sticking disabled, headers stay above their first item.
 */
public class ShrinkingStickyRecyclerHeadersDecoration extends StickyRecyclerHeadersDecoration {

    /**
     * Kept so that header ids and the item count can be read while drawing.
     */
    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * Rebuilt on every draw, keyed by adapter position.
     */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();
    private int mShrinkSize;
    private int mTransformViewId;
    private boolean mStickyEnabled = true;

    public ShrinkingStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        super(adapter);
        mAdapter = adapter;
    }

    public void setHeaderShrinkSize(int shrinkSize) {
        mShrinkSize = shrinkSize;
    }

    public void setTransformView(int viewId) {
        mTransformViewId = viewId;
    }

    public void setStickyEnabled(boolean stickyEnabled) {
        mStickyEnabled = stickyEnabled;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        mHeaderRects.clear();
        // MAX_VALUE means no section header has been found below yet, so nothing pushes the stuck
        // header.
        int nextHeaderTop = Integer.MAX_VALUE;
        // Bottom up, so the stuck header knows where the next section's header starts.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Negative header ids mean the item has no header. Positions outside the adapter's
            // range are skipped too.
            if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()
                    || mAdapter.getHeaderId(position) < 0) {
                continue;
            }
            // An item starts a section when its header id differs from that of the item before it.
            boolean newHeader = position == 0
                    || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
            boolean stuck = mStickyEnabled && i == 0;
            if (!newHeader && !stuck) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int height = header.getHeight();
            // A section's first item has its header just above it. A stuck header that is
            // mid-section starts fully above the top, at -height.
            int top = newHeader ? child.getTop() - height : -height;
            int visible = height;
            if (stuck && top < 0) {
                // The visible height is height + top, kept between the shrink size and the full
                // height. With a height of 100, a shrink size of 40 and a top of -30, it is 70.
                // With a top of -100, it is 40.
                visible = Math.min(height, Math.max(mShrinkSize, height + top));
                // The header sits at the top, unless the next section's header is closer. With a
                // visible height of 70 and the next header at 50, top becomes -20.
                top = Math.min(0, nextHeaderTop - visible);
            }
            drawHeader(canvas, parent, header, top, visible);
            mHeaderRects.put(position, new Rect(parent.getPaddingLeft(), top,
                    parent.getPaddingLeft() + header.getWidth(), top + visible));
            if (newHeader) {
                nextHeaderTop = child.getTop() - height;
            }
        }
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, View header, int top, int visible) {
        View transformView = mTransformViewId != 0 ? header.findViewById(mTransformViewId) : null;
        if (transformView != null) {
            // Moves the transform view down by half the hidden height. A 100 px header showing 60
            // gives 20.
            transformView.setTranslationY((header.getHeight() - visible) / 2f);
        }
        canvas.save();
        // Clips to the visible strip, then shifts the header up so that its bottom meets the
        // strip's bottom. In the 100 to 60 case it moves up 40, and the transform view's centre at
        // 50 lands at 50 + 20 - 40 = 30, the middle of the strip.
        canvas.translate(parent.getPaddingLeft(), top);
        canvas.clipRect(0, 0, header.getWidth(), visible);
        canvas.translate(0, visible - header.getHeight());
        header.draw(canvas);
        canvas.restore();
    }

    @Override
    public int findHeaderPositionUnder(int x, int y) {
        // Checks only the rectangles of the last draw, so shrunken headers are hit-tested at their
        // drawn size. Returns -1 when no header contains the point.
        for (int i = 0; i < mHeaderRects.size(); i++) {
            if (mHeaderRects.valueAt(i).contains(x, y)) {
                return mHeaderRects.keyAt(i);
            }
        }
        return -1;
    }
}
