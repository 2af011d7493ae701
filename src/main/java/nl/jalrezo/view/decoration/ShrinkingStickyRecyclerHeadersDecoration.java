package nl.jalrezo.view.decoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * Sticky headers whose pinned header loses the shrink size from its top, with the transform view
 * scaled down to fit. With sticky disabled every header scrolls with its first item.
 */
public class ShrinkingStickyRecyclerHeadersDecoration extends StickyRecyclerHeadersDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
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
        if (parent.getChildCount() == 0 || mAdapter.getItemCount() == 0) {
            return;
        }
        for (int i = mStickyEnabled ? 1 : 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                View header = getHeaderView(parent, position);
                draw(canvas, header, child.getLeft(), child.getTop() - header.getHeight(), 0);
            }
        }
        if (!mStickyEnabled) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0) {
            return;
        }
        View header = getHeaderView(parent, position);
        int top = first.getTop() - header.getHeight();
        if (startsGroup(position) && top >= 0) {
            draw(canvas, header, first.getLeft(), top, 0);
            return;
        }
        // pinned: the visible part is the header less the shrink size, pushed up by the next header
        int visible = header.getHeight() - mShrinkSize;
        int bottom = visible;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (startsGroup(childPosition)) {
                bottom = Math.min(bottom, child.getTop() - getHeaderView(parent, childPosition).getHeight());
                break;
            }
        }
        draw(canvas, header, first.getLeft(), bottom - header.getHeight(), mShrinkSize);
    }

    private boolean startsGroup(int position) {
        if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0) {
            return false;
        }
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    private void draw(Canvas canvas, View header, int left, int top, int shrink) {
        View transform = mTransformViewId != 0 ? header.findViewById(mTransformViewId) : null;
        if (transform != null) {
            float scale = header.getHeight() > 0 ? (header.getHeight() - shrink) / (float) header.getHeight() : 1f;
            transform.setScaleX(scale);
            transform.setScaleY(scale);
            transform.setTranslationY(shrink / 2f);
        }
        canvas.save();
        canvas.translate(left, top);
        header.draw(canvas);
        canvas.restore();
    }
}
