// Stand-in for mediarouter-v7's MediaRouteButton (not served): a view holding its route selector; no route is ever found.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private MediaRouteSelector selector;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An action button's size, 48dp square, as the real button has; it no longer takes the whole toolbar. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }
}
