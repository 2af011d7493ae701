package nl.jalrezo.cast.widget;

import android.content.Context;
import android.support.v7.app.MediaRouteActionProvider;

/**
 * The cast button of the toolbar menu (menu/main, media_route_menu_item).
 */
public class FoxMediaRouteActionProvider extends MediaRouteActionProvider {

    public FoxMediaRouteActionProvider(Context context) {
        super(context);
    }
}
