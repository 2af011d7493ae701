package nl.jalrezo.view.decoration;

import android.content.Context;

import nl.jalrezo.R;

/**
 * Grid divider of the scoreboard match grids on tablets: dark lines with the scoreboard margin.
 */
public class ScoreboardGridDividerDecoration extends GridDividerDecoration {

    public ScoreboardGridDividerDecoration(Context context) {
        super(context.getResources().getDrawable(R.drawable.list_divider_dark),
                context.getResources().getDimensionPixelSize(R.dimen.scoreboard_margin));
    }
}
