package nl.jalrezo.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import nl.jalrezo.R;
import nl.jalrezo.view.decoration.GridDividerDecoration;

/**
 * Soccer standings in a grid: a transparent gap of the scoreboard margin around each table.
 */
public class StandingsGridDividerDecoration extends GridDividerDecoration {

    public StandingsGridDividerDecoration(Context context) {
        super(ContextCompat.getDrawable(context, R.drawable.list_divider_transparent),
                context.getResources().getDimensionPixelSize(R.dimen.scoreboard_margin));
    }
}
