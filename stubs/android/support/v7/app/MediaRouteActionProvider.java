// Stand-in for mediarouter-v7's MediaRouteActionProvider (not served): a menu action provider whose view is a MediaRouteButton.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {
    private MediaRouteSelector selector;
    private MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    /**
     * A null selector is stored and passed on; the library throws IllegalArgumentException
     * instead.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
        if (button != null) button.setRouteSelector(selector);
    }

    @Override
    public View onCreateActionView() {
        button = new MediaRouteButton(getContext());
        button.setRouteSelector(selector);
        return button;
    }
}
