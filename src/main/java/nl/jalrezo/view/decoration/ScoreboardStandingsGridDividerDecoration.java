package nl.jalrezo.view.decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import nl.jalrezo.R;

/**
 * Standings tables in a grid: rows touch, with a dark divider line and no extra space.
 */
public class ScoreboardStandingsGridDividerDecoration extends GridDividerDecoration {

    public ScoreboardStandingsGridDividerDecoration(Context context) {
        super(ContextCompat.getDrawable(context, R.drawable.list_divider_dark), 0);
    }
}
