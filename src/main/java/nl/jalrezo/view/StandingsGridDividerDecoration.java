package nl.jalrezo.view;

import android.content.Context;

import nl.jalrezo.R;
import nl.jalrezo.view.decoration.GridDividerDecoration;

/**
 * Grid divider of the expandable soccer standings on tablets: light lines between the cells.
 */
public class StandingsGridDividerDecoration extends GridDividerDecoration {

    public StandingsGridDividerDecoration(Context context) {
        super(context.getResources().getDrawable(R.drawable.list_divider_light), 0);
    }
}
