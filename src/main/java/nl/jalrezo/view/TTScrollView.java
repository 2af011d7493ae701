/*
 * Vertical scroll view that copies its vertical offset onto a linked TwoDScrollView on every
 * scroll change, keeping that view's horizontal offset.
 */
package nl.jalrezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TTScrollView extends ScrollView {

    private TwoDScrollView twoD;

    public TTScrollView(Context context) {
        super(context);
    }

    public TTScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTwoDScrollView(TwoDScrollView twoD) {
        this.twoD = twoD;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (twoD != null) {
            // Passes on only the new top offset, rereading the linked view's horizontal position
            // so it stays put.
            twoD.scrollTo(twoD.getScrollX(), t);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }
}
