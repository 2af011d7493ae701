package nl.jalrezo.view.decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import nl.jalrezo.R;

/**
 * Dark dividers with the scoreboard margin between the match cells of the scoreboard grids.
 */
public class ScoreboardGridDividerDecoration extends GridDividerDecoration {

    public ScoreboardGridDividerDecoration(Context context) {
        super(ContextCompat.getDrawable(context, R.drawable.list_divider_dark),
                context.getResources().getDimensionPixelSize(R.dimen.scoreboard_margin) / 2);
    }
}
