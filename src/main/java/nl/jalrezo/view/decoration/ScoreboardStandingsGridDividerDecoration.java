package nl.jalrezo.view.decoration;

import android.content.Context;

import nl.jalrezo.R;

/**
 * Grid divider of the scoreboard standings on tablets: thin dark lines between the rows and
 * columns.
 */
public class ScoreboardStandingsGridDividerDecoration extends GridDividerDecoration {

    public ScoreboardStandingsGridDividerDecoration(Context context) {
        super(context.getResources().getDrawable(R.drawable.list_divider_dark), 0);
    }
}
