/*
 * Picks a RecyclerView layout manager and divider by device class, using a tablet flag read once
 * from the isTablet boolean resource and cached in a static field.
 */
package nl.jalrezo.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import nl.jalrezo.R;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.GridDividerDecoration;

/**
 * Simple View manager for tablet/phone layouts
 */
public class ViewManager {

    private static final int TYPE_UNDEFINED = -1;
    private static final int TYPE_PHONE = 0;
    private static final int TYPE_TABLET = 1;

    /**
     * Three-state cache: TYPE_UNDEFINED until a non-null context resolves it, then TYPE_PHONE or
     * TYPE_TABLET.
     */
    private static int sIsTablet = TYPE_UNDEFINED;

    /**
     * Tablets get a vertical grid with the given column count; phones get a vertical list that
     * ignores columns.
     */
    public static RecyclerView.LayoutManager getLayoutManager(Context context, int columns) {
        return isTablet(context) ? new GridLayoutManager(context, columns, LinearLayoutManager.VERTICAL, false) :
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public static RecyclerView.ItemDecoration getDecoration(Context context, int columns) {
        return isTablet(context) ? new GridDividerDecoration(context) :
                new ListDividerDecoration(context.getResources());
    }

    public static boolean isTablet(Context context) {
        // With no context the cached value is returned, which reads as phone if it was never
        // resolved.
        if (context == null) {
            return sIsTablet == TYPE_TABLET;
        }

        if (sIsTablet == TYPE_UNDEFINED) {
            sIsTablet = context.getResources().getBoolean(R.bool.isTablet) ? TYPE_TABLET : TYPE_PHONE;
        }
        return sIsTablet == TYPE_TABLET;
    }
}
