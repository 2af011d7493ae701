/*
 * Horizontal scroll view that copies its horizontal offset onto a linked TwoDScrollView on every
 * scroll change, leaving that view's vertical offset as it is.
 */
package nl.jalrezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TTHorizontalScrollView extends HorizontalScrollView {

    /**
     * Stays null until setTwoDScrollView is called; while null, scrolling is not mirrored.
     */
    private TwoDScrollView twoD;

    public TTHorizontalScrollView(Context context) {
        super(context);
    }

    public TTHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTwoDScrollView(TwoDScrollView twoD) {
        this.twoD = twoD;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (twoD != null) {
            twoD.scrollTo(l, twoD.getScrollY());
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
